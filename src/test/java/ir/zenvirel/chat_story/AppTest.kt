/*
 * Runs the real MainActivity under Robolectric and drives Compose's test clock to check the whole
 * flow. The tests cover splash timing, the menu, the placeholder for stories without a chat,
 * step-by-step chat playback with its end line, bubble sides, drawable loading and back
 * navigation. Stories and messages are read from StoryRepository rather than copied, so the tests
 * follow its data. Every menu test first moves the clock past the splash, because the splash hides
 * the menu until then.
 */
package ir.zenvirel.chat_story

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The get: target puts the annotation on the property's getter, which JUnit 4 needs in order
     * to find the rule in Kotlin.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val next = "بعدی →"

    /**
     * 3100 ms passes the splash, which the next test shows still up at 2900 ms and gone by 3100
     * ms.
     */
    private fun passSplash() = rule.mainClock.advanceTimeBy(3100)

    // Taps the story on the menu; returns its chat story, if it has one.
    private fun openStory(story: Story): ChatStory? {
        passSplash()
        rule.onNodeWithText(story.title).performClick()
        return StoryRepository.getStoryById(story.id)
    }

    @Test
    fun launchShowsSplash() {
        rule.onNodeWithText("\u062a\u0627\u06cc\u067e\u0640\u0640\u0640\u06cc\u0646\u06af...").assertIsDisplayed()
        rule.onNodeWithText("Beta version 1.0").assertIsDisplayed()
    }

    @Test
    fun splashGivesWayToMenuAndBackLeavesTheApp() {
        rule.mainClock.advanceTimeBy(2900)
        rule.onNodeWithText("Beta version 1.0").assertIsDisplayed()
        rule.mainClock.advanceTimeBy(200)
        rule.onNodeWithText("Beta version 1.0").assertDoesNotExist()
        rule.onNodeWithText(StoryRepository.stories[0].title).assertIsDisplayed()
        // The unconditional variant is used because a plain pressBack throws when the back press
        // closes the app.
        Espresso.pressBackUnconditionally()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun menuListsEveryStory() {
        passSplash()
        for (story in StoryRepository.stories) {
            rule.onNodeWithText(story.title).assertIsDisplayed()
            rule.onNodeWithText(story.description).assertIsDisplayed()
            rule.onNodeWithText(story.genre).assertIsDisplayed()
        }
    }

    @Test
    fun storyWithNoChatShowsLaterUpdates() {
        // The first call throws if every story has a chat, so the data must keep at least one
        // story without one.
        openStory(StoryRepository.stories.first { StoryRepository.getStoryById(it.id) == null })
        rule.onNodeWithText("بزودی در آپدیت های بعدی").assertIsDisplayed()
        rule.onNodeWithText(next).assertDoesNotExist()
    }

    @Test
    fun chatTellsTheWholeStoryThenTheEndLine() {
        val chat = openStory(StoryRepository.stories[0])!!
        rule.onNodeWithText(chat.chatName).assertIsDisplayed()
        // The chat opens empty, and each tap on the next button reveals one more message.
        rule.onAllNodesWithText(chat.messages[0].text).assertCountEquals(0)
        for (message in chat.messages) {
            rule.onNodeWithText(next).performClick()
            // Image-only messages have empty text, so there is no node to find for them.
            if (message.text.isNotEmpty()) rule.onNodeWithText(message.text).assertIsDisplayed()
        }
        rule.onNodeWithText(next).assertDoesNotExist()
        rule.onNodeWithText("پایان داستان ${chat.title}").assertIsDisplayed()
    }

    @Test
    fun bubblesOfBothSidesLieOnOppositeSides() {
        // The pair relies on story 1 opening with a message from the other side followed by one
        // from the user. It then takes two taps to reveal both.
        val (other, mine) = openStory(StoryRepository.stories[0])!!.messages
        rule.onNodeWithText(next).performClick()
        rule.onNodeWithText(next).performClick()
        val otherBounds = rule.onNodeWithText(other.text).getBoundsInRoot()
        val myBounds = rule.onNodeWithText(mine.text).getBoundsInRoot()
        // The bubbles are laid out right to left, so End, where isMe puts a bubble, is the left.
        assertTrue(myBounds.right < otherBounds.right && myBounds.left < otherBounds.left)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bubbleShowsANamedDrawableAndSkipsAnUnknownOne() {
        // Replaces the activity's content with two bubbles alone, so the test bypasses the splash
        // and navigation.
        rule.activity.setContent {
            Column {
                ChatBubble(ChatMessage("الف", "", false, "horror_1"))
                // An unknown drawable name must leave only the text, which is why exactly one
                // image is expected below.
                ChatBubble(ChatMessage("ب", "متن", true, "no_such_drawable"))
            }
        }
        val image = "تصویر فرستاده شده"
        rule.onAllNodesWithContentDescription(image).assertCountEquals(1)
        val horror1 = 0xFF8B0000.toInt() // the colour of the horror_1 placeholder
        val center = rule.onNodeWithContentDescription(image).fetchSemanticsNode().boundsInRoot.center
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Each call redraws the whole window into the bitmap and reads the pixel at the image's
        // centre.
        val pixel = { view.draw(Canvas(bitmap)); bitmap.getPixel(center.x.toInt(), center.y.toInt()) }
        // Coil decodes off the main thread; the bubble's own colour shows until the image lands.
        var attempts = 0
        // Polls at most 50 times at 100 ms each, about five seconds, and then lets the assertion
        // below report the last colour seen.
        while (pixel() != horror1 && attempts++ < 50) {
            Thread.sleep(100)
            rule.waitForIdle()
        }
        assertEquals(horror1, pixel())
        rule.onNodeWithText("متن").assertIsDisplayed()
        rule.onNodeWithText("الف").assertIsDisplayed()
        // An empty message text must not leave an empty Text node behind.
        rule.onAllNodesWithText("").assertCountEquals(0)
    }

    @Test
    fun backFromChatReturnsToMenu() {
        rule.onNodeWithText(openStory(StoryRepository.stories[1])!!.chatName).assertIsDisplayed()
        // Back pops the chat and returns to the menu without closing the app.
        Espresso.pressBack()
        rule.onNodeWithText(StoryRepository.stories[1].description).assertIsDisplayed()
        rule.onNodeWithText(next).assertDoesNotExist()
    }
}
