package chatrooms.random.stranger.live.lovechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import chatrooms.random.stranger.live.lovechat.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of chat messages in a single table, reached through getInstance so the app shares
 * one helper.
 */
public class ChatDatabaseHandler extends SQLiteOpenHelper {

    private static ChatDatabaseHandler sInstance;

    public static final String TAG = ChatDatabaseHandler.class.getName();

    // Database Info
    private static final String DATABASE_NAME = "chatsDatabase";
    private static final int DATABASE_VERSION = 1;

    // Table Names
    private static final String TABLE_MESSAGES = "messages";

    // Message Table Columns
    private static final String KEY_MESSAGE_ID = "message_id";
    private static final String KEY_CHAT_ROOM_ID = "chat_room_id";
    private static final String KEY_USER_ID= "userId";
    private static final String KEY_MESSAGE_TEXT = "message";
    private static final String KEY_CREATED_AT = "created_at";


    /**
     * synchronized so concurrent first calls cannot create two helpers over the same database
     * file.
     */
    public static synchronized ChatDatabaseHandler getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new ChatDatabaseHandler(context.getApplicationContext());
        }
        return sInstance;
    }




    public ChatDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Called when the database connection is being configured.
    // Configure database settings for things like foreign key support, write-ahead logging, etc.
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Runs on every connection open, before onCreate or onUpgrade.
        db.setForeignKeyConstraintsEnabled(true);
    }
    // Called when the database is created for the FIRST time.
    // If a database already exists on disk with the same DATABASE_NAME, this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {


        String CREATE_MESSAGES_TABLE = "CREATE TABLE " + TABLE_MESSAGES +
                "(" +
                KEY_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + // Define a primary key
                KEY_CHAT_ROOM_ID + " TEXT," +
                KEY_USER_ID + " TEXT," +
                KEY_MESSAGE_TEXT + " TEXT," +
                KEY_CREATED_AT + " TEXT" +
                ")";

        // Clears any leftover table so the CREATE below cannot fail on an existing name.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
        Log.i(TAG, CREATE_MESSAGES_TABLE);
        db.execSQL(CREATE_MESSAGES_TABLE);


    }

    // Called when the database needs to be upgraded.
    // This method will only be called if a database already exists on disk with the same DATABASE_NAME,
    // but the DATABASE_VERSION is different than the version of the database that exists on disk.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored messages and rebuilds the schema; no data is
        // migrated.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
            onCreate(db);
        }

    }

    public void addMessage(Message message){
        SQLiteDatabase db = getWritableDatabase();


        // A failed insert is logged and swallowed; without setTransactionSuccessful,
        // endTransaction rolls it back and the caller is not told.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CHAT_ROOM_ID, message.getChatRoomId());
            values.put(KEY_USER_ID, message.getUserId());
            values.put(KEY_MESSAGE_TEXT, message.getMessage());
            values.put(KEY_CREATED_AT, message.getCreatedAt());

            // message_id is left out so AUTOINCREMENT assigns it, always higher than any id used
            // before.
            db.insertOrThrow(TABLE_MESSAGES, null, values);

                db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns every stored message in table order; an empty table gives an empty list, never null.
     */
    public List<Message> getAll() {
        List<Message> messageList = new ArrayList<>();

        String MESSAGES_SELECT_QUERY =
                String.format("SELECT  * FROM %s",
                        TABLE_MESSAGES
                );

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(MESSAGES_SELECT_QUERY, null);
        if (cursor.moveToFirst()) {
            do {
                Message message = new Message();
                // Column indexes follow the CREATE order: 0 id, 1 room, 2 user, 3 text, 4
                // created_at. Adding or reordering columns breaks these reads.
                message.setUserId(cursor.getString(2));
                message.setChatRoomId(cursor.getString(1));
                message.setMessage(cursor.getString(3));
                message.setCreatedAt(cursor.getString(4));

                messageList.add(message);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return messageList;
    }

    public void showTableDesc(){
        SQLiteDatabase db = getWritableDatabase();
        String query = "PRAGMA table_info(" + TABLE_MESSAGES + ")";
        Cursor cursor = db.rawQuery(query, null);
        System.out.println(cursor.toString());
        cursor.close();
    }

/**
 * Messages for one room only; the id is never set on the returned objects.
 */
public List<Message> getChatHistory(String chat_room_id) {
    List<Message> messageList = new ArrayList<>();

    String MESSAGES_SELECT_QUERY =
            String.format("SELECT  * FROM %s WHERE %s=?",
                    TABLE_MESSAGES, KEY_CHAT_ROOM_ID
            );
    SQLiteDatabase db = getWritableDatabase();

    // Room id is bound as an argument; a null id matches the literal text "null"
    Cursor cursor = db.rawQuery(MESSAGES_SELECT_QUERY, new String[]{String.valueOf(chat_room_id)});
    // moveToFirst is false when no rows match, so an unknown room gives an empty list.
    if (cursor.moveToFirst()) {
        do {
            Message message = new Message();

            System.out.println(cursor.getString(0));
            System.out.println(cursor.getString(1));
            System.out.println(cursor.getString(2));
            System.out.println(cursor.getString(3));
            System.out.println(cursor.getString(4));

            message.setUserId(cursor.getString(2));
            message.setChatRoomId(cursor.getString(1));
            message.setMessage(cursor.getString(3));
            message.setCreatedAt(cursor.getString(4));

            messageList.add(message);
        } while(cursor.moveToNext());
    }
    cursor.close();
    return messageList;
}
}
