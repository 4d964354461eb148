package com.TordaRo.AEGEE_Leon.kml;

import java.util.List;

/**
 * Receives the placemarks of one parsed KML document.
 */
public interface PlacesLoadListener {

    /**
     * Called once per parse, on the thread that called {@link KmlParser#parse}. The list may be
     * empty.
     */
    void onPlacesLoaded(List<KmlPlacemark> placemarks);
}
