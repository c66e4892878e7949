/*
 * Holds one story's id, title, description and genre as an immutable value.
 */
package ir.zenvirel.chat_story

data class Story(
    val id: Int,
    val title: String,
    val description: String,
    val genre: String
)
