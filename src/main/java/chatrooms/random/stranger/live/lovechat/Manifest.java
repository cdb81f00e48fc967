/*
 * Holds the app's C2D_MESSAGE permission name as a string constant that code can refer to.
 */
package chatrooms.random.stranger.live.lovechat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "chatrooms.random.stranger.live.lovechat.permission.C2D_MESSAGE";
    }
}
