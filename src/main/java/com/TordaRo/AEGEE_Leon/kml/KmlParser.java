package com.TordaRo.AEGEE_Leon.kml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Placemarks of a KML document: name, description and the first Point coordinates
 * ("lon,lat[,alt]"). Other geometries and styles are skipped.
 */
public class KmlParser {

    private final PlacesLoadListener listener;

    public KmlParser(PlacesLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Parses the whole stream, then hands the placemarks to the listener before returning.
     */
    public void parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        List<KmlPlacemark> placemarks = new ArrayList<>();
        KmlPlacemark current = null;
        int placemarkDepth = 0;
        boolean inPoint = false;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("Placemark".equals(tag)) {
                    current = new KmlPlacemark();
                    placemarkDepth = parser.getDepth();
                } else if (current != null) {
                    // Only the placemark's own name and description, not those of nested elements.
                    boolean direct = parser.getDepth() == placemarkDepth + 1;
                    if (direct && "name".equals(tag)) {
                        current.setName(parser.nextText().trim());
                    } else if (direct && "description".equals(tag)) {
                        current.setDescription(parser.nextText().trim());
                    } else if ("Point".equals(tag)) {
                        inPoint = true;
                    } else if (inPoint && "coordinates".equals(tag)
                            && current.getCoordinates() == null) {
                        current.setCoordinates(toCoordinates(parser.nextText()));
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String tag = parser.getName();
                if ("Point".equals(tag)) {
                    inPoint = false;
                } else if ("Placemark".equals(tag) && current != null) {
                    placemarks.add(current);
                    current = null;
                }
            }
            eventType = parser.next();
        }

        listener.onPlacesLoaded(placemarks);
    }

    /**
     * The first "lon,lat[,alt]" tuple of the text, or null when it has fewer than two parts.
     */
    private static KmlPlacemark.Coordinates toCoordinates(String text) {
        String[] tuples = text.trim().split("\\s+");
        String[] parts = tuples[0].split(",");
        if (parts.length < 2) {
            return null;
        }
        double longitude = Double.parseDouble(parts[0].trim());
        double latitude = Double.parseDouble(parts[1].trim());
        return new KmlPlacemark.Coordinates(latitude, longitude);
    }
}
