/*
 * Route strings for navigation; Chat's {storyId} placeholder is filled when navigating.
 */
package ir.zenvirel.chat_story

object Screen {
    const val Splash = "splash_screen"
    const val Menu = "menu_screen"
    const val Chat = "chat_screen/{storyId}"
}
