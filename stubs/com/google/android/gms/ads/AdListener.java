/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): an interstitial that never fills. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
