// Stand-in for the ad network's SDK (com.facebook.ads): a full-screen ad. show() on a filled ad
// reports it dismissed, as a user closing the ad would.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AbstractAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                loaded = AdNetwork.fills;
                AdNetwork.tell(listener, InterstitialAd.this, loaded);
            }
        });
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            AdNetwork.later(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            });
        }
    }
}
