/*
 * Roots the UI by wrapping the app's navigation in the Material 3 theme.
 */
package ir.zenvirel.chat_story

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun App() {
    MaterialTheme {
        AppNavigation()
    }
}
