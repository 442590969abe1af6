// Stand-in for the ad network itself, which can't be reached from here: every request is answered
// later on the main thread, never inside loadAd(), with an error, unless a test's own call to
// setFillsForTesting(true) makes requests fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {
    static boolean fills;

    private AdNetwork() {
    }

    public static void setFillsForTesting(boolean fillsRequests) {
        fills = fillsRequests;
    }

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static void tell(AbstractAdListener listener, Ad ad, boolean filled) {
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, new AdError("no fill: the ad network can't be reached"));
        }
    }
}
