/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): no ad is ever ready. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
