// Stand-in for the ad network's SDK (com.facebook.ads): a banner, an empty view as high as its size.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        int height = Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void loadAd() {
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                AdNetwork.tell(listener, AdView.this, AdNetwork.fills);
            }
        });
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }
}
