/*
 * Stand-in for the yakl KML library: a point given by latitude and longitude in degrees.
 */
package de.coolbytes.android.yakl;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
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
