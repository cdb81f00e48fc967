/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): no ad is ever ready. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    /**
     * Always false here; the real dialog reports true once an ad has loaded.
     */
    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void showAndRender(AppLovinAd ad) {
    }
}
