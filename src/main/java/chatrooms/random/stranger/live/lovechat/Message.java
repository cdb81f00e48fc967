/*
 * Plain data holder with four strings: the room, the sender id, the text and the creation time.
 * ChatRoomThreadActivity sets the room to the bot's id and the time to a "yyyy-MM-dd HH:mm:ss"
 * string. Nothing is checked or parsed here.
 */
package chatrooms.random.stranger.live.lovechat;

/**
 * One chat line as stored per room in ChatDatabaseHandler.
 */
public class Message {

    private String chatRoomId;
    private String userId;
    private String message;
    /**
     * Kept as the formatted string the caller supplies. Its order only matches time order while
     * every caller uses the same format.
     */
    private String createdAt;

    /**
     * Every field starts as null until a setter is called.
     */
    public Message() {
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
