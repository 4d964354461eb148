// Stand-in for the Google Maps Android API's LatLng (com.google.android.gms.maps.model), which cannot be had here:
// an immutable latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
