/*
 * Receives placemarks parsed from the KML file, adds a marker for each one with usable
 * coordinates, keeps the list as the fragment's allPlaces and moves the camera; existing markers
 * are not cleared first.
 */
package com.TordaRo.AEGEE_Leon;

import com.TordaRo.AEGEE_Leon.kml.KmlPlacemark;
import com.TordaRo.AEGEE_Leon.kml.PlacesLoadListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

class OfflineMapPlacesListener implements PlacesLoadListener {

final OfflineMapFragment offlineMapFragment;

OfflineMapPlacesListener(OfflineMapFragment fragment) {
    this.offlineMapFragment = fragment;
}

@Override
public void onPlacesLoaded(List placemarks) {
    if (offlineMapFragment.map == null)
        throw new NullPointerException("map is null");

    LatLng latLng = null;

    if (placemarks.size() > 0) {
        for (KmlPlacemark placemark : (List<KmlPlacemark>) placemarks) {
            if (placemark != null) {
                if (placemark.getCoordinates() != null) {
                    // A latitude or longitude of exactly 0.0 skips the marker here, but the
                    // placemark still goes into allPlaces and a search can plot it.
                    if (placemark.getCoordinates().getLatitude() != 0.0 && placemark.getCoordinates().getLongitude() != 0.0) {
                        latLng = new LatLng(placemark.getCoordinates().getLatitude(), placemark.getCoordinates().getLongitude());
                        offlineMapFragment.map.addMarker(new MarkerOptions().title(placemark.getName()).snippet(placemark.getDescription())
                                .position(latLng));
                    }
                }
            }
        }
    }


    // An empty result keeps the previous allPlaces.
    if (placemarks.size() > 0) offlineMapFragment.allPlaces = placemarks;

    //move the camera after plotting the markers
    if (latLng != null) {
        // Centres at zoom 13 on the last marker added; with no marker the camera stays where it
        // was.
        CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(latLng, 13);
        offlineMapFragment.map.moveCamera(center);


    }
}}
