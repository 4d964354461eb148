// Stand-in for the Google Maps Android API's MapView (com.google.android.gms.maps), which cannot be had here:
// a plain light panel (inflatable from a layout) that hands out one GoogleMap and lists its markers' titles.
// The lifecycle calls the host passes on have nothing to do here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final TextView markerList;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        markerList = new TextView(context);
        markerList.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        markerList.setPadding(pad, pad, pad, pad);
        addView(markerList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public GoogleMap getMap() {
        return map;
    }

    void showMarkers(List<MarkerOptions> markers) {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            if (text.length() > 0) text.append('\n');
            text.append(marker.getTitle());
        }
        markerList.setText(text);
    }
}
