/*
 * Shows the stored hearts balance as "N Hearts". The share button starts a chooser for
 * Util.shareTheApp's intent, writes the raised balance right after, and redraws the label from
 * storage. The label therefore always reflects what Util stores, not a local counter.
 */
package chatrooms.random.stranger.live.lovechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the hearts balance; sharing the app earns free_hearts_count more hearts.
 */
public class ShopActivity extends Activity {

    private TextView heartsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        heartsCount = (TextView) findViewById(R.id.hearts_count);
        showBalance();

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(Intent.createChooser(Util.shareTheApp(ShopActivity.this), "Share via"));
                // The balance is clamped first, so an unset -1 becomes 0 + free_hearts_count
                // rather than free_hearts_count - 1.
                Util.updateUserHeartsBalance(ShopActivity.this, balance() + AppConst.free_hearts_count);
                showBalance();
            }
        });
    }

    // A balance never stored (-1) counts as none.
    private int balance() {
        return Math.max(Util.getUserHeartsCount(this), 0);
    }

    private void showBalance() {
        // A new user with nothing stored sees "0 Hearts", because balance() maps -1 to 0.
        heartsCount.setText(balance() + " Hearts");
    }
}
