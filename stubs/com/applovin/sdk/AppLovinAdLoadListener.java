/* Stand-in for the AppLovin ad SDK (an ad service, not rebuilt): no ad is ever ready. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
