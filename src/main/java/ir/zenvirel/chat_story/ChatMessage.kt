/*
 * Value type for one chat entry; imageUrl is null unless given.
 */
package ir.zenvirel.chat_story

data class ChatMessage(
    val sender: String,
    val text: String,
    val isMe: Boolean,
    val imageUrl: String? = null
)
