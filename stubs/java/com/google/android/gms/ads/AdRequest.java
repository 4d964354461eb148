// Stand-in for the Google Mobile Ads SDK's AdRequest and AdRequest.Builder (com.google.android.gms.ads), which
// cannot be had here: an empty request for AdView.loadAd.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
