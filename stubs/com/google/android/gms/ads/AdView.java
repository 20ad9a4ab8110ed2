// Stand-in for the Google Mobile Ads SDK (not served here); it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner: loadAd leaves it blank.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }
}
