package chatrooms.random.stranger.live.lovechat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Update-required screen, shown instead of the app while show_error_activity is on.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text is read from AppConst.error_message only when the screen is created.
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.error_message)).setText(AppConst.error_message);
    }
}
