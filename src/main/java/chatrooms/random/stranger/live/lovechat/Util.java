/*
 * Static helpers shared across screens: the global puserList, a sample-user write to Firebase, the
 * share intent, a connectivity check, and integer values kept in the private LoveChat
 * SharedPreferences file, including the hearts balance and its zero-balance dialog. Each
 * preferences helper reassigns the static pref field before using it, so that field only holds
 * whatever the last call opened.
 */
package chatrooms.random.stranger.live.lovechat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class Util {

    /**
     * Null until it is assigned; ImageViewPagerAcitivity indexes it directly, so it must be filled
     * before that screen opens.
     */
    public static List<User> puserList = null;
    public static final String SPREF_MESSAGE_COUNT = "message_count";
    public static final String SPREF_CHATTING_COUNT = "chatting_count";

    private static final String PREF_APP_NAME = "LoveChat";
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    // Adds a sample user entry under a new key in Firebase
    public static void storeDataInFireBase() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();
        // push() generates a new key; the sample user is stored under that key and uses the same
        // value as its id.
        String userId = myRef.push().getKey();

        myRef.child(userId).setValue(new User(userId, "Sam Example", "default_image", 22, "Boston", "english"));

    }

        /*
        * Share LoveChat App
        */

    public static Intent shareTheApp(final Context context) {
        pref = context.getSharedPreferences(PREF_APP_NAME, Context.MODE_PRIVATE);

        // Falls back to this app's own package name when no SHARE_APP_NAME value is stored, so the
        // link then points to this app.
        final String share_app_package = pref.getString(WelcomeActivity.SHARE_APP_NAME, context.getPackageName());
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // %s is replaced by the package name to form the store link.
        String shareBody = String.format("Chat with people worldwide with LoveChat. Spread Love!. " +
                "https://play.google.com/store/apps/details?id=%s", share_app_package);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download this app now!");
        return sharingIntent;
    }


    public static boolean isInternetConnected(Context context) {
        ConnectionDetector cd = new ConnectionDetector(context);
        return cd.isConnectingToInternet();
    }

    /*-------------------------------------------
    |   HEARTS BALANCE METHODS                   |
    |-------------------------------------------*/

    private static final String HEARTS_COUNT = "hearts_count";

    public static int getUserHeartsCount(Context context) {

        pref = context.getSharedPreferences(PREF_APP_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();

        // -1 means no balance has ever been stored, which keeps it distinct from a real balance of
        // 0.
        return pref.getInt(HEARTS_COUNT, -1);
    }

    public static void updateUserHeartsBalance(final Context context, int newHeartsBalance) {
        pref = context.getSharedPreferences(PREF_APP_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(HEARTS_COUNT, newHeartsBalance);
        // commit() saves synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * Shows a two-button dialog in which EARN opens ShopActivity and CANCEL only dismisses it; the
     * context has to be one that can host a dialog, such as an Activity.
     */
    public static void showEarnDialogBox(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("0 Hearts Balance")
                .setMessage("Earn Some Hearts Balance to continue enjoy chatting.")
                .setPositiveButton("EARN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent earnIntent = new Intent(context, ShopActivity.class);
                        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
                        earnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(earnIntent);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }



    public static int getPrefIntegerKeyValue(Context context, String key) {
        pref = context.getSharedPreferences(PREF_APP_NAME, Context.MODE_PRIVATE);

        // Returns 1, not 0, for a key that has never been stored, e.g. chatting_count on first
        // launch.
        return pref.getInt(key, 1);
    }

    public static void updatePrefIntegerKeyValue(Context context, String key, int newValue) {
        pref = context.getSharedPreferences(PREF_APP_NAME, Context.MODE_PRIVATE);
        // Uses a local editor rather than the static field and commits synchronously.
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, newValue);
        editor.commit();
    }


}
