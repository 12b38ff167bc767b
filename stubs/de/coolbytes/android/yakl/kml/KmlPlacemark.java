/*
 * Stand-in for the yakl KML library: a KML <Placemark>; its geometry is null when it has none the
 * stand-in reads (only Polygon and MultiGeometry are read).
 */
package de.coolbytes.android.yakl.kml;

public class KmlPlacemark extends KmlObject {
    KmlGeometry geometry;

    KmlPlacemark() {
    }

    public KmlGeometry getGeometry() {
        return geometry;
    }
}
