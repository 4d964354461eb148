// Stand-in for the Google Maps Android API's UiSettings (com.google.android.gms.maps), which cannot be had here:
// the map's on-screen control toggles. The stand-in map draws no controls, so the toggles change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
