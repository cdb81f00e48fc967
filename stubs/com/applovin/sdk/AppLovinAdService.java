/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): no ad is ever ready. */
package com.applovin.sdk;

public class AppLovinAdService {

    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        // Fails at once, on the caller's thread; the real service answers later, after a network
        // request.
        listener.failedToReceiveAd(NO_FILL);
    }
}
