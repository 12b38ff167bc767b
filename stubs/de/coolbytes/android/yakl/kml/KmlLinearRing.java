/*
 * Stand-in for the yakl KML library: a KML <LinearRing>, the points of its <coordinates>.
 */
package de.coolbytes.android.yakl.kml;

import java.util.ArrayList;
import java.util.List;

import de.coolbytes.android.yakl.GeoPoint;

public class KmlLinearRing extends KmlGeometry {
    final List<GeoPoint> points = new ArrayList<GeoPoint>();

    KmlLinearRing() {
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    /**
     * Returns the south-west corner (min lat, min lon) at [0] and the north-east corner
     * (max lat, max lon) at [1], or null when the ring has no points.
     */
    public GeoPoint[] getBoundingBox() {
        if (points.isEmpty()) {
            return null;
        }
        double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (GeoPoint p : points) {
            minLat = Math.min(minLat, p.getLatitude());
            minLon = Math.min(minLon, p.getLongitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            maxLon = Math.max(maxLon, p.getLongitude());
        }
        return new GeoPoint[] { new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon) };
    }
}
