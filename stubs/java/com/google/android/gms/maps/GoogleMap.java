// Stand-in for the Google Maps Android API's GoogleMap (com.google.android.gms.maps), which cannot be had here:
// it draws no map; it keeps the markers added (until clear()), the last camera target and zoom, and whether the
// my-location layer is on, so that a run or a test can read what the map shows. Its MapView lists the marker titles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** Told when an animated camera move ends; camera moves in this stand-in end at once. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private boolean myLocationEnabled;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void clear() {
        markers.clear();
        mapView.showMarkers(markers);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        mapView.showMarkers(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (update.zoom != null) cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The markers on the map now, in the order added. */
    public List<MarkerOptions> getMarkers() {
        return new ArrayList<MarkerOptions>(markers);
    }

    /** The last camera target set, or null before any. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** The last zoom set, or 0 before any. */
    public float getCameraZoom() {
        return cameraZoom;
    }
}
