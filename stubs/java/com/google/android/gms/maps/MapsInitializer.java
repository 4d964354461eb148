// Stand-in for the Google Maps Android API's MapsInitializer (com.google.android.gms.maps), which cannot be had here:
// nothing needs initialising, so initialize reports success. It declares no checked exception.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0, the success code. */
    public static int initialize(Context context) {
        return 0;
    }
}
