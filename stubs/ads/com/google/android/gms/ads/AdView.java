// Stand-in for the ad SDK's banner view (there is no ad service here): a view that can sit in a
// layout and takes requests, but never loads an ad, so the app's onAdLoaded never runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }
}
