/*
 * Shows placemarks from a KML file stored in Parse as markers on a Google map and filters them by
 * name. onCreateView only inflates the layout; onActivityCreated binds views and listeners, then
 * sets up the map, starts the asynchronous KML load, wires the search and loads an ad.
 * OfflineMapPlacesListener plots the parsed places and stores them in allPlaces, which
 * filterPlaces later filters into filteredPlaces and replots. The map, the search views, allPlaces
 * and searchSubmitted are package-visible for the helper listener classes.
 */
package com.TordaRo.AEGEE_Leon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TordaRo.AEGEE_Leon.global.AppUtils;
import com.TordaRo.AEGEE_Leon.kml.KmlPlacemark;
import com.TordaRo.AEGEE_Leon.kml.PlacesLoadListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineMapFragment extends Fragment implements View.OnClickListener {

@Override
public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parent, final Bundle savedInstanceState) {
    super.onCreateView(layoutInflater, parent, savedInstanceState);
    // Inflated without attaching; views are looked up later in onActivityCreated, and the saved
    // state is kept for mapView.onCreate in setupMap.
    rootView = layoutInflater.inflate(R.layout.fragment_offline_map, parent, false);
    this.savedInstanceState = savedInstanceState;

    return rootView;
}

/*=================================================TEXT SEARCH==================================================*/

public void filterPlaces(String newText) {

    // Both sides are lower-cased with the default locale, so matching is a case-insensitive
    // substring test: 'pla' matches 'Plaza Mayor'.
    String text = newText.toLowerCase(Locale.getDefault());

    //make the arrays empty before adding to it
    filteredPlaces.clear();

    //an empty query shows all places again
    if (text.trim().length() == 0 || text.isEmpty()) {
        map.clear();
        //if the searched text was not found or user cleared the text, replot the markers
        if (allPlaces != null) {
            if (allPlaces.size() > 0) {
                //plot all the places
                if (allPlaces != null) filteredPlaces.addAll(allPlaces);
            }
        }
    }
    else {
        //if there is a search query, filter the places by name
        if (allPlaces.size() > 0) {
            // allPlaces is a raw List filled by OfflineMapPlacesListener, hence the cast; null
            // entries and null names are skipped.
            for (KmlPlacemark place : (List<KmlPlacemark>) allPlaces) {

                if (place != null) if (place.getName() != null) {
                    if (place.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                        filteredPlaces.add(place);
                    }
                }
            }
        }
    }

    if (filteredPlaces != null){
        if (filteredPlaces.size() > 0) {
            map.clear();
            plotPlaces(filteredPlaces);
        }else{
            // searchSubmitted is set by the editor action and by the text watcher when the box
            // empties, and it is reset here so the not-found message shows once per submission.
            if (searchSubmitted) {
                // Zooms to 12.5 around the current camera centre; no markers remain, because the
                // map was cleared before this call or in the empty-query branch.
                CameraUpdate center = CameraUpdateFactory.zoomTo((float) 12.5);
                map.animateCamera(center);


                Toast.makeText(getActivity(), R.string.msg_location_is_not_found, Toast.LENGTH_SHORT).show();

                searchSubmitted = false;
            }
        }

    }

}

/*==============================================================================================================*/

/*=========================================LIFE CYCLE FUNCTIONS=================================================*/

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Order matters: views are bound before listeners use them, and populateViews creates the map
    // in setupMap before loadKmlFile's callbacks or a search can draw on it.
    bindViews();
    bindListeners();
    rootViewKeyListener();
    populateViews();
}

@Override
public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
}

@Override
public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
}

@Override
public void onResume() {
    super.onResume();
    mapView.onResume();

}

@Override
public void onDestroyView() {
    super.onDestroyView();
    // map may be null here if the view was destroyed before setupMap ran.
    disableMyLocation();
}

/*==============================================================================================================*/

private void rootViewKeyListener() {
    // The root view must be focusable and focused to get the key events that OfflineMapKeyListener
    // uses for the back key.
    rootView.setFocusableInTouchMode(true);
    rootView.requestFocus();
    rootView.setOnKeyListener(new OfflineMapKeyListener(this));
}


private void setupSearch() {
// Filtering by a typed query happens only on submit through SearchEditorActionListener; the
// watcher below toggles icons and restores all places when the box empties.
searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

searchInput.addTextChangedListener(new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //Show clear text icon if searchInput is not empty
        if (searchInput.length() > 0) {
            searchIcon.setVisibility(View.GONE);
            clearSearchIcon.setVisibility(View.VISIBLE);
        }else{
            //an empty search shows all places again
            searchSubmitted = true;
            filterPlaces("");
            searchIcon.setVisibility(View.VISIBLE);
            clearSearchIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
});

// The clear icon empties the box, which leads to the empty-text branch of the watcher.
clearSearchIcon.setOnClickListener(new ClearSearchClickListener(this));

}

private void bindListeners() {
drawerButton.setOnClickListener(this);
}

private void bindViews() {
drawerButton = (ImageButton) rootView.findViewById(R.id.Drawer_imgBtn);
headerText = (TextView) rootView.findViewById(R.id.txtTopHeader);

searchInput = (EditText) rootView.findViewById(R.id
        .etSearchMap);
searchIcon = (ImageView) rootView.findViewById(R.id.imgSearch);
clearSearchIcon = (ImageView) rootView.findViewById(R.id.imgClearSearch);
adView = (AdView) rootView.findViewById(R.id.adView);
mapView = (MapView) rootView.findViewById(R.id.map);

}

private void plotPlaces(List<KmlPlacemark> places) {

    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    if (map == null) throw new NullPointerException("map is null");
    LatLng latLng;
    boolean plotted = false;
    for (KmlPlacemark place : places) {

        if (place != null) {
            if (place.getCoordinates() != null) {
                latLng = new LatLng(place.getCoordinates().getLatitude(), place.getCoordinates().getLongitude());
                map.addMarker(new MarkerOptions().title(place.getName()).snippet(place.getDescription()).position(latLng));

                if (latLng != null) builder.include(latLng);
                plotted = true;
            }
        }
    }

    // filterPlaces calls this only with a non-empty list, but its places may all lack coordinates:
    // then there is nothing to frame.
    if (plotted) {
        // Padding 0 fits the bounds to the view edges, animated over 400 ms; a single match gives
        // bounds of one point.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        map.animateCamera(cameraUpdate, 400, null);
    }


}
/*==================================================================================================================*/


@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.Drawer_imgBtn:
            try {
                ((MainActivity) getActivity()).openDrawer();
                AppUtils.hideKeyboard(getActivity());

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
    }
}

private void populateViews() {
headerText.setText("Offline Map");
setupMap();
loadKmlFile();
setupSearch();
AppUtils.loadAd(adView);
}

private void setupMap() {
// mapView.onCreate must run before getMap, with the state kept from onCreateView.
mapView.onCreate(savedInstanceState);
map = mapView.getMap();
map.getUiSettings().setMyLocationButtonEnabled(false);
map.getUiSettings().setZoomControlsEnabled(true);
// Shows the user's location dot while its button stays hidden; disableMyLocation in onDestroyView
// turns it off.
map.setMyLocationEnabled(true);

//init the google map
MapsInitializer.initialize(getActivity());
}

private void disableMyLocation() {
if (map != null) map.setMyLocationEnabled(false);
}


private MapView mapView;
GoogleMap map;
EditText searchInput;
ImageView searchIcon;
ImageView clearSearchIcon;
private ImageButton drawerButton;
private TextView headerText;
private Bundle savedInstanceState;
private AdView adView;
boolean searchSubmitted = false;

View rootView;
/**
 * Raw list replaced by OfflineMapPlacesListener with the parsed placemarks; empty until a
 * non-empty KML load arrives.
 */
List allPlaces = new ArrayList<>();
private List filteredPlaces = new ArrayList<>();

/**
 * Passed to KmlParser through KmlQueryCallback and KmlDataCallback; it plots the parsed placemarks
 * on map.
 */
PlacesLoadListener placesListener = new OfflineMapPlacesListener(this);

private void loadKmlFile() {
    // KmlQueryCallback or KmlDataCallback dismisses this dialog on every outcome.
    AppUtils.showProgressDialog("Loading...", getActivity());

    ParseQuery<ParseObject> query = ParseQuery.getQuery("MapKMLFile");
    // With this policy the callback can run twice, once with the cached record and once with the
    // network result, so places may be parsed and plotted twice.
    query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
    query.getFirstInBackground(new KmlQueryCallback(this));
}

}
