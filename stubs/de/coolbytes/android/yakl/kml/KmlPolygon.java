/*
 * Stand-in for the yakl KML library: a KML <Polygon> with one outer and any number of inner rings.
 */
package de.coolbytes.android.yakl.kml;

import java.util.ArrayList;
import java.util.List;

public class KmlPolygon extends KmlGeometry {
    KmlLinearRing outerBoundary;
    final List<KmlLinearRing> innerBoundaries = new ArrayList<KmlLinearRing>();

    KmlPolygon() {
    }

    /** Null when the polygon has no outer ring. */
    public KmlLinearRing getOuterBoundaryIs() {
        return outerBoundary;
    }

    public List<KmlLinearRing> getInnerBoundaryIs() {
        return innerBoundaries;
    }
}
