/*
 * Keeps the app's story data in memory: the menu entries and the chat scripts behind some of them,
 * looked up by id. Each chat story takes its title from the menu entry at the same list position,
 * and getStoryById is the only way to reach the scripts. It returns null for a menu id that has no
 * script.
 */
package ir.zenvirel.chat_story

/**
 * A story told as a chat: ChatStoryScreen shows chatName in its header and the messages one at a
 * time, then the end line with the title.
 */
data class ChatStory(
    val id: Int,
    val title: String,
    val chatName: String,
    val messages: List<ChatMessage>
)

object StoryRepository {
    // The menu's entries. An id that has no chat story below opens the screen for a story still to
    // come.
    val stories = listOf(
        Story(1, "شب آخر", "پیام‌هایی نیمه‌شب از خانه‌ای که کسی در آن نیست", "ترسناک"),
        Story(2, "کلید گمشده", "یک بسته‌ی بی‌نام و رازی در کتابخانه‌ی شهر", "معمایی"),
        Story(3, "نامه‌های باران", "داستانی که هنوز نوشته نشده", "عاشقانه")
    )

    /**
     * Titles are read from stories by index while ids are written out, so reordering stories would
     * give a script another entry's title. A fourth argument names a drawable that the bubble
     * shows, and a message with empty text shows only that drawable.
     */
    private val chatStories = listOf(
        ChatStory(
            1, stories[0].title, "سارا", listOf(
                ChatMessage("سارا", "بیداری؟ یه صدایی از زیرزمین میاد...", false),
                ChatMessage("من", "حتماً گربه‌ست، بخواب.", true),
                ChatMessage("سارا", "این رو همین الان از پله‌ها گرفتم.", false, "horror_1"),
                ChatMessage("من", "کی اونجاست؟!", true),
                ChatMessage("سارا", "", false, "horror_2"),
                ChatMessage("من", "همین الان از خونه برو بیرون!", true),
                ChatMessage("سارا", "در قفله...", false)
            )
        ),
        ChatStory(
            2, stories[1].title, "کارآگاه رضا", listOf(
                ChatMessage("کارآگاه رضا", "یه بسته‌ی بی‌نام به دفترم رسیده.", false, "mystery_1"),
                ChatMessage("من", "داخلش چیه؟", true),
                ChatMessage("کارآگاه رضا", "یه کلید قدیمی و یه نقشه.", false, "mystery_2"),
                ChatMessage("کارآگاه رضا", "", false, "mystery_3"),
                ChatMessage("من", "این نقشه‌ی کتابخونه‌ی شهره!", true),
                ChatMessage("کارآگاه رضا", "کلید به قفسه‌ی آخر می‌خوره.", false, "mystery_4"),
                ChatMessage("کارآگاه رضا", "پشت قفسه یه در مخفیه.", false, "mystery_5"),
                ChatMessage("من", "پشت در چی بود؟", true),
                ChatMessage("کارآگاه رضا", "فردا همه‌چیز رو بهت می‌گم.", false, "mystery_6")
            )
        )
    )

    /**
     * Linear search where the first match wins on a duplicate id. For example, getStoryById(3)
     * returns null because no script has id 3.
     */
    fun getStoryById(id: Int): ChatStory? = chatStories.find { it.id == id }
}
