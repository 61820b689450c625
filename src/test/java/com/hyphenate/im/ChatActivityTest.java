/*
 * Robolectric tests of the chat screen, driven through Host. Each test opens ChatActivity for a
 * peer id, lets a second pass so the screen loads, then checks what is shown and what the EMClient
 * chat manager holds. One test sends a text and reopens the chat to find it again. The other
 * stores image messages first and follows a tap into the big image viewer.
 */
package com.hyphenate.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import androidx.recyclerview.widget.RecyclerView;
import com.hyphenate.im.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.im.chat.ui.ChatActivity;
import com.soltetec.newstar.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;

/** The chat screen on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    /**
     * Passes the peer id in the "userId" extra, then runs one second so the screen is filled
     * before any check.
     */
    private Activity openChat(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", userId);
        Activity chat = host.start(intent);
        host.run(Duration.ofSeconds(1));
        return chat;
    }

    @Test
    public void sentMessageShowsAndStaysInItsConversation() throws Exception {
        Activity chat = openChat("chat-friend-1");
        assertTrue(Host.visibleTexts(chat).contains("chat-friend-1"));
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText("hello there");
        chat.findViewById(R.id.btn_send).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(Host.visibleTexts(chat).contains("hello there"));
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("chat-friend-1");
        // Exactly one stored message shows that the send went through once.
        assertEquals(1, conversation.getAllMessages().size());
        // Finishing and reopening shows that the message comes back from the stored conversation,
        // not only from the first screen.
        chat.finish();
        host.run(Duration.ofSeconds(1));
        Activity again = openChat("chat-friend-1");
        assertTrue(Host.visibleTexts(again).contains("hello there"));
    }

    @Test
    public void tappedImageOpensTheViewerOverAllImagesOfTheChat() throws Exception {
        for (String url : new String[]{"https://img.example/1.png", "https://img.example/2.png"}) {
            // Images are text messages carrying type and url attributes. Both are sent before the
            // chat opens, so they load with it.
            EMMessage image = EMMessage.createTxtSendMessage("[image]", "chat-friend-3");
            image.setAttribute("type", "image");
            image.setAttribute("url", url);
            EMClient.getInstance().chatManager().sendMessage(image);
        }
        Activity chat = openChat("chat-friend-3");
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Taps the content of the second message, the second image.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_chatcontent).performClick();
        host.run(Duration.ofSeconds(1));
        Activity viewer = host.startNext();
        assertTrue(viewer instanceof EaseShowBigImageActivity);
        host.run(Duration.ofSeconds(1));
        RecyclerView pages = viewer.findViewById(R.id.rv_big_image);
        // The viewer pages through every image in the chat, not only the one that was tapped.
        assertEquals(2, pages.getAdapter().getItemCount());
    }
}
