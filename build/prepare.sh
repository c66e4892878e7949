#!/usr/bin/env bash
# Run by Maven (generate-sources): fetches each line of android-deps.txt without its dependencies,
# unpacks their classes onto the class paths (the test-only ones onto the test class path), builds
# the resource package and the libraries' R classes with Debian's aapt, and writes Robolectric's
# test_config.properties. Arguments: the project's directory and the local Maven repository.
set -euo pipefail
cd "$1"
t=$PWD/target lib=$PWD/target/android-deps
mkdir -p "$t/classes" "$t/test-classes/com/android/tools"
if [ ! -f "$lib/.done" ]; then
  rm -rf "$lib" && mkdir -p "$lib"
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>android-deps</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v type; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-jar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < build/android-deps.txt
    echo '</dependencies></project>'
  } > "$lib/pom.xml"
  mvn -B -q -f "$lib/pom.xml" -Dmaven.repo.local="$2" dependency:copy-dependencies -DoutputDirectory="$lib" -Dmdep.prependGroupId=true
  for f in "$lib"/*.aar "$lib"/*.jar; do
    n=$(basename "${f%.*}")
    case $n in
      androidx.test* | *ui-test* | *hamcrest* | *javawriter* | javax.inject* | *coroutines-test*) out=$t/test-classes ;;
      *) out=$t/classes ;;
    esac
    jar=$f
    if [ "${f##*.}" = aar ]; then
      unzip -qq -o "$f" classes.jar 'res/*' AndroidManifest.xml -d "$lib/$n" || true
      jar=$lib/$n/classes.jar
    fi
    [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$out"
  done
  # aapt 1 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
  find "$lib" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
  touch "$lib/.done"
fi
packages=$(cat "$lib"/*/AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2 | sort -u | paste -sd:)
rm -rf "$t/r" && mkdir -p "$t/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(for d in "$lib"/*/res; do echo "-S $d"; done) -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/r" --extra-packages "$packages" -F "$t/resources.ap_"
# The committed R.java stands for the app's own package.
rm "$t/r/ir/zenvirel/chat_story/R.java"
javac -nowarn -d "$t/classes" $(find "$t/r" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ir.zenvirel.chat_story
EOF
