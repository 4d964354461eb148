// Stand-in for the Google Mobile Ads SDK's AdView (com.google.android.gms.ads), which cannot be had here:
// a banner slot (inflatable from a layout). loadAd fetches nothing; it shows an empty banner-sized grey area.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows an empty 50dp-high banner area. */
    public void loadAd(AdRequest request) {
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
    }
}
