// Stand-in for Google Mobile Ads (not served here): a banner view that never loads an ad, so its
// listener is never called and the banner container stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored here. The real AdView keeps it to size the banner and does not accept a
     * second size.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
