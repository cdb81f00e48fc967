/*
 * Tests ChatRoomThreadActivity and ChatRoomThreadAdapter against one ApiAiAgent started for the
 * whole class. Each test gets a bot id made unique with System.nanoTime, so lines left in the
 * shared chat database by other tests never count in history(). Replies come from a background
 * thread through runOnUiThread, so tests poll: they sleep, idle the main looper, and check again.
 * AppConst fields are static and persist across tests, so they are set before each test and the
 * chat limit is restored after.
 */
package chatrooms.random.stranger.live.lovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import chatrooms.random.stranger.live.lovechat.db.ChatDatabaseHandler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import agent.ApiAiAgent;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomThreadActivityTest {

    /**
     * Static, so a single agent serves every test; it is started in startAgent and stopped in
     * stopAgent.
     */
    private static ApiAiAgent agent;
    /**
     * JUnit builds a new instance for each test, so each test gets its own bot id and therefore
     * its own room.
     */
    private final User bot = new User("bot-" + System.nanoTime(), "Anna", "default_image", 22, "Paris", "french");

    @BeforeClass
    public static void startAgent() throws Exception {
        agent = ApiAiAgent.start();
    }

    @AfterClass
    public static void stopAgent() {
        agent.stop();
    }

    @Before
    public void useAgent() {
        // Set before each test because serviceErrorShowsAToast points the static url elsewhere.
        AppConst.bot_service_url = agent.url();
    }

    @After
    public void resetLimit() {
        // Restores unlimited chat after the hearts test turns the limit on, so other tests can
        // send without a balance.
        AppConst.no_limit_chat = true;
    }

    private ChatRoomThreadActivity open(User user) {
        Intent intent = new Intent().putExtra("botUser", user);
        return Robolectric.buildActivity(ChatRoomThreadActivity.class, intent).setup().get();
    }

    private List<Message> history() {
        // Reads the database for this bot's room, not the activity's in-memory list, so it also
        // counts lines the UI has not shown yet.
        return ChatDatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getChatHistory(bot.getId());
    }

    private void send(ChatRoomThreadActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_input)).setText(text);
        // The click runs sendMessage at once. The user's line is stored before this returns, and
        // the reply arrives later.
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** Waits for the reply thread, running what it hands to the main thread. */
    private void awaitReply(int messages) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about 5 seconds, and stops early once the room holds
        // the given number of lines. It never fails by itself; the asserts after it do.
        for (int i = 0; i < 100 && history().size() < messages; i++) {
            Thread.sleep(50);
            // Idling runs the Runnable posted by runOnUiThread. Only then does onResult store the
            // reply, so without it the count would never grow.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Message message(String userId, String text) {
        Message message = new Message();
        message.setUserId(userId);
        message.setMessage(text);
        // A fixed timestamp is enough here; the room id is left unset because these lines are only
        // handed straight to the adapter.
        message.setCreatedAt("2020-01-01 10:00:00");
        return message;
    }

    private static int shownMessages(ChatRoomThreadActivity chat) {
        // The adapter draws from the activity's list, so this count is the number of lines on
        // screen.
        return ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void sentMessageGetsTheBotsReplyAndBothStayInTheRoom() throws Exception {
        ChatRoomThreadActivity chat = open(bot);
        send(chat, "hello");
        // Checked before any wait, which shows the user's own line is stored synchronously.
        assertEquals("you", history().get(0).getUserId());
        assertTrue(history().get(0).getCreatedAt().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        awaitReply(2);

        assertEquals(2, shownMessages(chat));
        assertEquals(bot.getId(), history().get(1).getUserId());
        assertEquals("Hello! Nice to meet you.", history().get(1).getMessage());
        // A new activity for the same bot rebuilds both lines from the database, while a different
        // user's room starts empty.
        assertEquals(2, shownMessages(open(bot)));
        assertEquals(0, shownMessages(open(new User("other", "Eva", "default_image", 30, "Oslo", "english"))));
    }

    @Test
    public void emptyMessageIsNotSent() {
        ChatRoomThreadActivity chat = open(bot);
        // Three spaces trim to empty, so neither the list nor the database changes.
        send(chat, "   ");

        assertEquals(0, shownMessages(chat));
        assertEquals(0, history().size());
    }

    @Test
    public void serviceErrorShowsAToast() throws Exception {
        // This agent is stopped before its url is used, so the request fails and onError shows a
        // toast.
        ApiAiAgent stopped = ApiAiAgent.start();
        stopped.stop();
        AppConst.bot_service_url = stopped.url();
        ChatRoomThreadActivity chat = open(bot);
        send(chat, "hello");
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Only the user's line is stored; the failure adds nothing to the room.
        assertEquals(1, history().size());
    }

    @Test
    public void eachMessageCostsAHeartAndNoHeartsOpensTheEarnDialog() throws Exception {
        AppConst.no_limit_chat = false;
        // Starts from exactly one heart, with the limit on.
        Util.updateUserHeartsBalance(RuntimeEnvironment.getApplication(), 1);
        ChatRoomThreadActivity chat = open(bot);
        send(chat, "hello");
        // The heart is taken during the click itself, before any reply arrives.
        assertEquals(0, Util.getUserHeartsCount(chat));
        // Waiting for the reply means the two stored lines are "hello" and the bot's answer before
        // the second send.
        awaitReply(2);
        send(chat, "again");

        // The second send is refused for lack of hearts, so the room still holds the same two
        // lines.
        assertEquals(2, history().size());
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // The earn dialog's title shows the current balance, here 0.
        assertEquals("0 Hearts Balance", title.getText().toString());
    }

    @Test
    public void ownMessagesAndBotMessagesGetTheirOwnLayoutAndLabel() {
        ArrayList<Message> messages = new ArrayList<>();
        for (String userId : new String[]{"you", bot.getId()}) {
            messages.add(message(userId, "hi"));
        }
        ChatRoomThreadAdapter adapter = new ChatRoomThreadAdapter(RuntimeEnvironment.getApplication(), messages, bot);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The user's line is expected right-aligned and the bot's left-aligned. The timestamp
        // label starts with "you, " for the user and with the bot's name, here "Anna, ", for the
        // bot.
        int[] gravities = {Gravity.RIGHT, Gravity.LEFT};
        String[] labels = {"you, ", "Anna, "};
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // Only the horizontal bits are compared, because the gravity may also carry vertical
            // flags.
            assertEquals(gravities[i], ((LinearLayout) holder.itemView).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            String label = ((TextView) holder.itemView.findViewById(R.id.timestamp)).getText().toString();
            assertTrue(label, label.startsWith(labels[i]));
        }
    }

    @Test
    public void recycledImageRowGetsNoLateImageOnceItShowsText() throws Exception {
        // A file URI pointing at a drawable in the source tree. As the checks below show, a line
        // whose text is such a URI is shown as a picture above the text.
        String picture = Uri.fromFile(new File("src/main/res/drawable/user_default.png").getAbsoluteFile()).toString();
        ArrayList<Message> messages = new ArrayList<>();
        for (String text : new String[]{picture, "hi", picture}) {
            messages.add(message("you", text));
        }
        ChatRoomThreadAdapter adapter = new ChatRoomThreadAdapter(RuntimeEnvironment.getApplication(), messages, bot);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // One holder is bound first to an image line and then to a text line, the way RecyclerView
        // reuses rows.
        RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(recycled, 1);
        // A fresh holder for the third line, an image. Its picture arriving signals that loads
        // started before it have had time to finish.
        RecyclerView.ViewHolder image = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(image, 2);
        TextView imageText = (TextView) image.itemView.findViewById(R.id.message);
        // Index 1 of getCompoundDrawables is the top drawable. The loop waits up to about 5
        // seconds for it to appear.
        for (int i = 0; i < 100 && imageText.getCompoundDrawables()[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(imageText.getCompoundDrawables()[1]);
        TextView recycledText = (TextView) recycled.itemView.findViewById(R.id.message);
        assertEquals("hi", recycledText.getText().toString());
        // After rebinding to "hi", the reused row must have no top drawable, even once the earlier
        // image load has had time to finish.
        assertNull(recycledText.getCompoundDrawables()[1]);
    }
}
