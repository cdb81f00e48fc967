/*
 * Points AppConst.bot_service_url at a freshly started ApiAiAgent first, so anything that reads
 * the url during creation finds it. It then finds the launcher through the package manager instead
 * of naming a class, and runs the activity through setup. It drains the main looper before
 * inspecting the screen. The native graphics mode makes drawing produce real pixels.
 */
package chatrooms.random.stranger.live.lovechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import agent.ApiAiAgent;

/**
 * Starts the app under Robolectric: the api.ai stand-in, then the launcher activity, whose texts
 * are printed and whose screen is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The url has to be set before the activity is built, since activities read it in
        // onCreate.
        AppConst.bot_service_url = ApiAiAgent.start().url();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, so the test follows whichever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start and resume. Idling then runs queued main-thread work, such as
        // posted callbacks, before the screen is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + " (agent at " + AppConst.bot_service_url + ")");
        printTexts(screen);
        // The bitmap takes the laid-out size of the decor view. A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets instead. For example, an empty EditText
            // with hint "Type" prints "  [Type]".
            System.out.println("  " + text.getText() + (text.getText().length() == 0 ? "[" + text.getHint() + "]" : ""));
        }
        // Walks the tree depth first. An EditText is a TextView but not a ViewGroup, so it is
        // printed once and not descended into.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
