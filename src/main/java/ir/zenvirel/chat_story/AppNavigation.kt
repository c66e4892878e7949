/*
 * Wires the splash, menu and chat screens into one NavHost that starts at the splash route. The
 * splash callback swaps itself for the menu. The menu pushes a chat route carrying a story id,
 * which the chat destination reads back as an integer.
 */
package ir.zenvirel.chat_story

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = Screen.Splash) {
        composable(Screen.Splash) {
            SplashScreen(
                onNavigateToMenu = {
                    navController.navigate(Screen.Menu) {
                        // Dropping the splash entry along with the move means pressing back on the
                        // menu cannot return to the splash.
                        popUpTo(Screen.Splash) { inclusive = true }
                    }
                }
            )
        }
        composable(Screen.Menu) {
            MenuScreen(
                onNavigateToChat = { storyId ->
                    navController.navigate("chat_screen/$storyId")
                }
            )
        }
        // The menu builds "chat_screen/<id>" to fill this pattern's placeholder. A non-integer id
        // would not match the IntType argument.
        composable(
            route = Screen.Chat,
            arguments = listOf(navArgument("storyId") { type = NavType.IntType })
        ) { backStackEntry ->
            ChatStoryScreen(backStackEntry.arguments!!.getInt("storyId"))
        }
    }
}
