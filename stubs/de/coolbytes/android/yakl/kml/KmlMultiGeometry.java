/*
 * Stand-in for the yakl KML library: a KML <MultiGeometry> holding polygons and nested
 * multi-geometries.
 */
package de.coolbytes.android.yakl.kml;

import java.util.ArrayList;

public class KmlMultiGeometry extends KmlGeometry {
    final ArrayList<KmlGeometry> geometries = new ArrayList<KmlGeometry>();

    KmlMultiGeometry() {
    }

    public ArrayList<KmlGeometry> getGeometry() {
        return geometries;
    }
}
