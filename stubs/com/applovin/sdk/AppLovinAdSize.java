/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): no ad is ever ready. */
package com.applovin.sdk;

public class AppLovinAdSize {

    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
