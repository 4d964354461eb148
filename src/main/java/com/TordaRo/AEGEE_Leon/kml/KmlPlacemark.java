/*
 * Holds one placemark as KmlParser fills it. The setters are package-private, so only code in the
 * kml package writes the fields and other code only reads them. Coordinates is an immutable
 * latitude and longitude pair.
 */
package com.TordaRo.AEGEE_Leon.kml;

/**
 * One KML Placemark: its name, description and Point position.
 */
public class KmlPlacemark {

    private String name;
    private String description;
    /**
     * Stays null when the placemark had no Point, or when its first coordinate tuple had fewer
     * than two parts.
     */
    private Coordinates coordinates;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null when the placemark has no Point.
     */
    public Coordinates getCoordinates() {
        return coordinates;
    }

    void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * A position in degrees.
     */
    public static class Coordinates {

        private final double latitude;
        private final double longitude;

        /**
         * Takes latitude first. KmlParser reads "lon,lat" from the file and passes the two values
         * here in swapped order.
         */
        Coordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
