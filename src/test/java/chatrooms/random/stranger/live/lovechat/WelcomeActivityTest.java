/*
 * Robolectric tests that drive WelcomeActivity through its name field, language spinner and send
 * button. They check which activity opens next, what lands in the "LoveChat" shared preferences,
 * the snackbar text shown for bad input, and the values copied into AppConst's static fields.
 * start() runs the activity through its lifecycle and join() fills the form and clicks. Both drain
 * the main looper so posted work has run before any assertion.
 */
package chatrooms.random.stranger.live.lovechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Rebuilt by start() in every test, so no activity state carries over between tests.
     */
    private WelcomeActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Work posted to the main looper during setup only runs when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void join(String name, int language) {
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        ((Spinner) activity.findViewById(R.id.static_spinner)).setSelection(language);
        // Drained before the click so anything posted by the new text or selection has run first.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        // Robolectric removes the intent it returns; with no started activity it returns null, and
        // this line would then throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String snackbarText() {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @After
    public void resetSwitch() {
        // AppConst fields are static and outlive the test, so a switch left on would reroute joins
        // in later tests.
        AppConst.show_error_activity = false;
    }

    @Test
    public void joinStoresTheUserAndOpensTheChatterList() {
        start();
        // Spinner position 1 must map to "English", as asserted below.
        join("Alice", 1);

        assertEquals(ChatterListActivity.class.getName(), nextStarted());
        SharedPreferences pref = activity.getSharedPreferences("LoveChat", Context.MODE_PRIVATE);
        assertEquals("Alice", pref.getString("userName", null));
        assertEquals("English", pref.getString("user_lang", null));
        // 30 equals the free_hearts_count default checked in remoteConfigDefaultsReachAppConst.
        assertEquals(30, pref.getInt("hearts_count", -1));
    }

    @Test
    public void emptyNameAndUnpickedLanguageAreRefused() {
        start();
        // A name of only spaces must be refused, so the activity has to trim before checking;
        // position 0 is the unpicked language.
        join("  ", 1);
        assertEquals("Enter username", snackbarText());

        join("Alice", 0);
        assertEquals("Select your language preference", snackbarText());
    }

    @Test
    public void remoteConfigDefaultsReachAppConst() {
        // Seeded with other values so the assertions prove start() overwrote them.
        AppConst.free_hearts_count = 5;
        AppConst.error_message = "old";
        start();

        assertEquals(30, AppConst.free_hearts_count);
        assertEquals("Please install a newer version of the app to enjoy chatting!", AppConst.error_message);
    }

    @Test
    public void savedNameIsShownAgain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoveChat", Context.MODE_PRIVATE)
                .edit().putString("userName", "Bob").commit();
        start();

        assertEquals("Bob", ((EditText) activity.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void errorSwitchOpensTheUpdateScreen() {
        start();
        // Switched on after start() so only the click path sees it.
        AppConst.show_error_activity = true;
        join("Alice", 1);

        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
