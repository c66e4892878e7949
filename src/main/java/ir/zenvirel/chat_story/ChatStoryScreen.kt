/*
 * Plays a chat-style story one message at a time. ChatStoryScreen looks a story up by id and shows
 * a placeholder if none is found. Otherwise it keeps the revealed messages and a cursor into
 * story.messages in remembered state. Each tap of the continue button appends the next message,
 * and the changed list size triggers a scroll to the newest bubble. ChatBubble draws a single
 * message, choosing its side, colours and corner shape from isMe and loading an optional drawable
 * picked by name.
 */
package ir.zenvirel.chat_story

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Update
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

@Composable
fun ChatStoryScreen(storyId: Int) {
    // The lookup runs on every recomposition; a null result shows the placeholder column and
    // returns before any state is created.
    val story = StoryRepository.getStoryById(storyId)
    if (story == null) {
        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
            Icon(Icons.Filled.Update, "Update", Modifier.size(64.dp), Color.Gray)
            Text("بزودی در آپدیت های بعدی", color = Color.Black, fontSize = 20.sp)
        }
        return
    }

    // visibleMessages is always the first nextMessageIndex items of story.messages, because the
    // button handler is the only place either value changes and it advances both together.
    val visibleMessages = remember { mutableStateOf(listOf<ChatMessage>()) }
    val nextMessageIndex = remember { mutableStateOf(0) }
    val listState = rememberLazyListState()

    // Auto-scroll to bottom when new message appears
    LaunchedEffect(visibleMessages.value.size) {
        // Keyed on the list size, so the effect reruns only when a message is appended; the guard
        // avoids scrolling to index -1 while nothing is shown. After the third tap the size is 3,
        // so it scrolls to item 2.
        if (visibleMessages.value.isNotEmpty()) {
            listState.animateScrollToItem(visibleMessages.value.size - 1)
        }
    }

    Column(
        Modifier.fillMaxSize().background(Color(0xFF121212)),
        Arrangement.Top,
        Alignment.Start
    ) {
        // Header
        Box(
            Modifier.fillMaxWidth().background(Color(0xFF1F1F1F)).padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(story.chatName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }

        // Chat messages
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each bubble is composed right-to-left, so Start and End inside ChatBubble are
            // mirrored. For example, Alignment.CenterEnd puts isMe bubbles on the left edge.
            items(visibleMessages.value) { msg ->
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    ChatBubble(msg)
                }
            }
        }

        // Continue button
        Box(
            Modifier.fillMaxWidth().padding(16.dp).windowInsetsPadding(WindowInsets.navigationBars),
            Alignment.Center
        ) {
            // With three messages, taps at indexes 0, 1 and 2 reveal them. The index then equals 3
            // and the end text replaces the button. An empty message list shows the end text
            // straight away.
            if (nextMessageIndex.value < story.messages.size) {
                Button(
                    {
                        // The message is read before the index is incremented. Assigning a new
                        // list, rather than mutating one, is what makes the state change visible
                        // to Compose.
                        visibleMessages.value = visibleMessages.value + story.messages[nextMessageIndex.value]
                        nextMessageIndex.value++
                    },
                    Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF03DAC5))
                ) {
                    Text("بعدی →", color = Color.White, fontSize = 16.sp)
                }
            } else {
                Text("پایان داستان ${story.title}", color = Color.Gray, fontSize = 16.sp)
            }
        }
    }
}

@Composable
fun ChatBubble(message: ChatMessage) {
    // Needed to resolve the message's image name to a drawable resource id in this package.
    val context = LocalContext.current
    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = if (message.isMe)Alignment.CenterEnd else Alignment.CenterStart
    ) {
        Box(
            Modifier
                .background(
                    color = if (message.isMe)Color(0xFF3700B3) else Color(0xFF2C2C2C),
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomStart = if (message.isMe)12.dp else 0.dp,
                        bottomEnd = if (message.isMe)0.dp else 12.dp
                    )
                )
                .padding(10.dp)
                .widthIn(max = 280.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(horizontalAlignment = if (message.isMe)Alignment.End else Alignment.Start) {
                Text(
                    message.sender,
                    color = if (message.isMe)Color(0xFFBB86FC) else Color(0xFF03DAC5),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = if (message.isMe)TextAlign.Right else TextAlign.Left
                )

                if (message.imageUrl != null) {
                    Spacer(Modifier.height(6.dp))
                    // getIdentifier returns 0 when no drawable has that name. In that case no
                    // image is drawn, though the spacer above has already been added.
                    val resId = context.resources.getIdentifier(message.imageUrl, "drawable", context.packageName)
                    if (resId != 0) {
                        AsyncImage(
                            model = resId,
                            contentDescription = "تصویر فرستاده شده",
                            modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }

                Spacer(Modifier.height(4.dp))
                // A message with empty text renders as sender plus image only.
                if (message.text.isNotEmpty()) {
                    Text(message.text, color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Start)
                }
            }
        }
    }
}
