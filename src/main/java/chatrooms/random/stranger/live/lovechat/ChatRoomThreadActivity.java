/*
 * Keeps one chat room in step across three places: the database, the list the adapter draws from,
 * and the list on screen. Every line goes through addMessage, which writes it to
 * ChatDatabaseHandler before appending it to messageArrayList and notifying the adapter. The reply
 * thread never touches views itself; it hands the AIResponse or the failure back to the UI thread,
 * which runs onResult or onError. While AppConst.no_limit_chat is false, a send is refused unless
 * the stored hearts balance covers one heart.
 */
package chatrooms.random.stranger.live.lovechat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ai.api.AIServiceException;
import ai.api.android.AIConfiguration;
import ai.api.android.AIDataService;
import ai.api.model.AIError;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;
import chatrooms.random.stranger.live.lovechat.db.ChatDatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Chat room with one bot user, whose id is the room id. Each sent message is stored, then asked of
 * the api.ai agent off the main thread; its reply comes back through AIListener.
 */
public class ChatRoomThreadActivity extends Activity implements AIListener {

    /**
     * Sender id stored on the user's own lines. The bot's lines carry botUser's id instead, which
     * is also the room id, so the two never share a sender.
     */
    private static final String SELF_USER_ID = "you";

    private User botUser;
    /**
     * This is the same list object given to the adapter. Appending to it and then calling
     * notifyItemInserted is how new rows appear, so swapping in another list would leave the
     * adapter drawing the old one.
     */
    private ArrayList<Message> messageArrayList;
    private ChatRoomThreadAdapter mAdapter;
    private RecyclerView recyclerView;
    private EditText inputMessage;
    private ChatDatabaseHandler db;
    private AIDataService aiDataService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        // The intent must carry a User under "botUser". If it is missing, the cast yields null and
        // getName fails on the next line.
        botUser = (User) getIntent().getSerializableExtra("botUser");
        setTitle(botUser.getName());
        db = ChatDatabaseHandler.getInstance(this);
        // The stored history for the bot's room is copied into a new ArrayList, so lines added
        // later grow this activity's own list.
        messageArrayList = new ArrayList<>(db.getChatHistory(botUser.getId()));
        mAdapter = new ChatRoomThreadAdapter(this, messageArrayList, botUser);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        inputMessage = (EditText) findViewById(R.id.message_input);

        // The service url is read once here, in onCreate, so AppConst.bot_service_url has to be
        // set before the activity is created to take effect.
        AIConfiguration config = new AIConfiguration(AppConst.BOT_ACCESS_TOKEN,
                AIConfiguration.SupportedLanguages.English, AIConfiguration.RecognitionEngine.System);
        config.setServiceUrl(AppConst.bot_service_url);
        aiDataService = new AIDataService(this, config);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        // Trimming turns a whitespace-only input such as "   " into an empty string, which is
        // dropped before any heart is charged or anything is stored.
        final String text = inputMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Example: a balance of 1 passes and 0 is stored; the next send sees 0 < 1 and opens the
        // earn dialog without storing the text. A balance never stored reads as -1 and is refused
        // the same way. The heart is taken before the request, so a failed request still costs it.
        if (!AppConst.no_limit_chat) {
            int hearts = Util.getUserHeartsCount(this);
            if (hearts < 1) {
                Util.showEarnDialogBox(this);
                return;
            }
            Util.updateUserHeartsBalance(this, hearts - 1);
        }
        // The user's line is cleared from the input and stored before the network call, so it
        // stays in the room even when the reply fails.
        inputMessage.setText("");
        addMessage(SELF_USER_ID, text);

        // AIDataService.request blocks on the network, and Android does not allow network calls on
        // the main thread, so the request runs on its own thread. Both outcomes return through
        // runOnUiThread because addMessage changes views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final AIResponse response = aiDataService.request(new AIRequest(text));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onResult(response);
                        }
                    });
                } catch (final AIServiceException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onError(new AIError(e));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Stamps the line with the room id, the sender, the text and the local time as "yyyy-MM-dd
     * HH:mm:ss", for example "2020-01-01 10:00:00". It stores the line, appends it, notifies only
     * the new last position and scrolls there. It must run on the UI thread.
     */
    private void addMessage(String userId, String text) {
        Message message = new Message();
        message.setChatRoomId(botUser.getId());
        message.setUserId(userId);
        message.setMessage(text);
        message.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        db.addMessage(message);
        messageArrayList.add(message);
        mAdapter.notifyItemInserted(messageArrayList.size() - 1);
        recyclerView.scrollToPosition(messageArrayList.size() - 1);
    }

    @Override
    public void onResult(AIResponse response) {
        // The fulfillment speech becomes a bot line, with the bot's id as sender, and is stored
        // like any other line.
        addMessage(botUser.getId(), response.getResult().getFulfillment().getSpeech());
    }

    @Override
    public void onError(AIError error) {
        // Nothing is stored on error, so the room keeps the user's line with no reply after it.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * This callback and the three below it concern voice listening. This activity only sends text
     * requests, so they do nothing.
     */
    @Override
    public void onAudioLevel(float level) {
    }

    @Override
    public void onListeningStarted() {
    }

    @Override
    public void onListeningCanceled() {
    }

    @Override
    public void onListeningFinished() {
    }
}
