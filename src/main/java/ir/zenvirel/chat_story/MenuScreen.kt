/*
 * Draws the story menu as a dark, scrolling list of rounded cards, one per entry of
 * StoryRepository.stories, each showing its title, description and genre. A tap passes that
 * story's id to the caller's callback, which chooses the next screen, so the menu itself never
 * looks up chat stories.
 */
package ir.zenvirel.chat_story

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Lists every story of the repository; a tap on one opens its chat.
@Composable
fun MenuScreen(onNavigateToChat: (Int) -> Unit) {
    // Forces right-to-left layout for the whole list whatever the device locale, so each card's
    // texts start at the right edge.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // The background comes before systemBarsPadding, so the dark colour also fills behind the
        // system bars while the cards stay inside them and 16dp further in.
        LazyColumn(
            Modifier.fillMaxSize().background(Color(0xFF121212)).systemBarsPadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // In each card, clip comes before background so the fill is rounded, and clickable
            // comes before padding so the padded margin also takes the tap.
            items(StoryRepository.stories) { story ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF1F1F1F))
                        .clickable { onNavigateToChat(story.id) }
                        .padding(16.dp)
                ) {
                    Text(story.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(4.dp))
                    Text(story.description, color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(8.dp))
                    Text(story.genre, color = Color(0xFF03DAC5), fontSize = 12.sp)
                }
            }
        }
    }
}
