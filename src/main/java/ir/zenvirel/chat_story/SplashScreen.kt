/*
 * Shows a full-screen dark splash with an image, a right-to-left title, one prompt picked at
 * random from a fixed list, and a progress spinner, then calls the supplied callback after three
 * seconds. The timer runs in a LaunchedEffect keyed to a constant, so recomposition does not
 * restart it. If the composable leaves composition before the delay ends, the effect is cancelled
 * and the callback is not called.
 */
package ir.zenvirel.chat_story

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

//is a composable function that displays a splash screen for the user
// it lasts a few seconds before transitioning to the menu screen.
@Composable
fun SplashScreen(onNavigateToMenu: () -> Unit) {
    // The list is rebuilt on every recomposition, but only its first use matters because the pick
    // below is remembered.
    val promptMessages = listOf(
        "\u0686\u062a\u200c\u0647\u0627\u06cc \u0645\u062e\u0641\u06cc \u0631\u0648 \u0648\u0631\u0642 \u0628\u0632\u0646...",
        "\u06cc\u06a9 \u067e\u06cc\u0627\u0645 \u0646\u0627\u0634\u0646\u0627\u0633 \u062f\u0631 \u0646\u06cc\u0645\u0647\u200c\u0634\u0628!",
        "\u0631\u0627\u0632\u0647\u0627 \u0631\u0648 \u06cc\u06a9\u06cc\u200c\u06cc\u06a9\u06cc \u0628\u0631\u0645\u0644\u0627 \u06a9\u0646...",
        "\u067e\u0634\u062a \u067e\u0631\u062f\u0647 \u0627\u06cc\u0646 \u0686\u062a\u200c\u0647\u0627 \u0686\u0647 \u062e\u0628\u0631\u0647\u061f",
        "\u0648\u0627\u0631\u062f \u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc \u0634\u062e\u0635\u06cc\u062a\u200c\u0647\u0627 \u0634\u0648!"
    )
    // remember keeps the first random pick across recompositions so the subtitle stays the same; a
    // new pick happens only when the composable enters composition again.
    val randomMessage = remember { promptMessages.random() }
    // Keying on the constant true launches the effect once per entry into composition; delay
    // suspends the coroutine without blocking the UI thread.
    LaunchedEffect(true) {
        delay(3000)
        onNavigateToMenu()
    }
    // The Box fills the screen with a near-black background and centers the column inside it.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF121212)), contentAlignment = Alignment.Center) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Image(painter = painterResource(R.drawable.speech_balloon), contentDescription = null, modifier = Modifier.size(150.dp))
            Spacer(modifier = Modifier.height(10.dp))
            // Right-to-left direction applies only to the two texts inside this block, so the
            // image, spinner and footer keep the surrounding layout direction.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Text("\u062a\u0627\u06cc\u067e\u0640\u0640\u0640\u06cc\u0646\u06af...", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(8.dp))
                // fillMaxWidth makes TextAlign.Center center the prompt across the full width
                // rather than within the text's own width.
                Text(text = randomMessage, color = Color.Gray, fontSize = 14.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
            }
            Spacer(modifier = Modifier.height(30.dp))
            CircularProgressIndicator(color = Color(0xFFBB86FC), strokeWidth = 4.dp, trackColor = Color.LightGray)
            // The footer color has alpha 0x80, so it is drawn at about half opacity.
            Text("Beta version 1.0", color = Color(0x80646464),
                fontSize = 10.sp,
                modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)

        }
    }
}
