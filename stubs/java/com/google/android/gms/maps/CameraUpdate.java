// Stand-in for the Google Maps Android API's CameraUpdate (com.google.android.gms.maps), which cannot be had here:
// an opaque camera move made by CameraUpdateFactory; it carries a new target, a new zoom, or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** New camera target, or null to keep the current one. */
    final LatLng target;
    /** New zoom level, or null to keep the current one. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
