/*
 * Tests ShopActivity and the Util helpers it relies on: the earn dialog's buttons, hearts storage,
 * the share text, the network check and integer preferences. It also covers MainActivity's
 * message, ChatDatabaseHandler.getAll and AlertDialogManager. Most tests act on the Robolectric
 * application, reading back its preferences, database and started activities.
 */
package chatrooms.random.stranger.live.lovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import chatrooms.random.stranger.live.lovechat.db.ChatDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopAndHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String heartsShown(Activity shop) {
        return ((TextView) shop.findViewById(R.id.hearts_count)).getText().toString();
    }

    @Test
    public void earnOpensTheShopWhereSharingCreditsFreeHearts() {
        // Starting from 0 means the shop is expected to show "0 Hearts".
        Util.updateUserHeartsBalance(app, 0);
        Util.showEarnDialogBox(Robolectric.buildActivity(Activity.class).setup().get());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shop is started from the application context, so the intent is read from the
        // application's shadow, not from the activity's.
        Intent earn = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), earn.getComponent().getClassName());
        // Started from the application context, which needs a new task before Android 7.
        assertTrue((earn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The shop is built from the captured intent, so it runs as the dialog started it.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, earn).setup().get();
        assertEquals("0 Hearts", heartsShown(shop));
        shop.findViewById(R.id.btn_share).performClick();

        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = shadowOf(shop).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // 0 plus the credit equals free_hearts_count, both in storage and on the label.
        assertEquals(AppConst.free_hearts_count, Util.getUserHeartsCount(shop));
        assertEquals(AppConst.free_hearts_count + " Hearts", heartsShown(shop));
    }

    @Test
    public void cancelClosesTheEarnDialog() {
        Util.showEarnDialogBox(Robolectric.buildActivity(Activity.class).setup().get());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateScreenShowsTheErrorMessage() {
        // error_message is static and MainActivity reads it in onCreate, so it is set before the
        // activity is built.
        AppConst.error_message = "Update needed";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Update needed", ((TextView) main.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void heartsAreStoredAndANewUserHasNone() {
        // A balance never stored reads as -1. ShopActivity shows that as 0, and sendMessage
        // refuses it because -1 < 1.
        assertEquals(-1, Util.getUserHeartsCount(app));
        Util.updateUserHeartsBalance(app, 12);
        assertEquals(12, Util.getUserHeartsCount(app));
    }

    @Test
    public void shareTextNamesTheStoredPackageElseTheAppsOwn() {
        // With no package stored, the share text ends with this app's own package id.
        assertTrue(Util.shareTheApp(app).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        // commit writes synchronously, so the next shareTheApp call reads the new package.
        app.getSharedPreferences("LoveChat", Context.MODE_PRIVATE).edit()
                .putString(WelcomeActivity.SHARE_APP_NAME, "example.other.app").commit();
        assertTrue(Util.shareTheApp(app).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=example.other.app"));
    }

    @Test
    public void internetCheckFollowsTheActiveNetwork() {
        // Robolectric starts with a connected active network.
        assertTrue(Util.isInternetConnected(app));
        // With no active network, the check reports not connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Util.isInternetConnected(app));
    }

    @Test
    public void integerPreferencesStartAtOne() {
        // An integer preference that was never stored reads as 1, not 0.
        assertEquals(1, Util.getPrefIntegerKeyValue(app, Util.SPREF_CHATTING_COUNT));
        Util.updatePrefIntegerKeyValue(app, Util.SPREF_CHATTING_COUNT, 7);
        assertEquals(7, Util.getPrefIntegerKeyValue(app, Util.SPREF_CHATTING_COUNT));
    }

    @Test
    public void storedMessagesOfEveryRoomAreListed() {
        ChatDatabaseHandler db = ChatDatabaseHandler.getInstance(app);
        // Rows left by other tests are counted first, so the checks only concern the two added
        // here. The second added row lands at index before + 1.
        int before = db.getAll().size();
        for (String room : new String[]{"room-a", "room-b"}) {
            Message message = new Message();
            message.setChatRoomId(room);
            message.setUserId("you");
            message.setMessage("hi " + room);
            message.setCreatedAt("2020-01-01 10:00:00");
            db.addMessage(message);
        }

        assertEquals(before + 2, db.getAll().size());
        assertEquals("hi room-b", db.getAll().get(before + 1).getMessage());
        // No assertion follows; the test only shows that describing the table runs without
        // throwing.
        db.showTableDesc();
    }

    @Test
    public void alertDialogManagerGivesADialogForTheCaller() {
        // The manager only builds the dialog; the caller sets the title and shows it.
        AlertDialog dialog = AlertDialogManager.getAlertDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setTitle("Hello");
        dialog.show();

        assertTrue(dialog.isShowing());
    }
}
