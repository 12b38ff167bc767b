/*
 * Stand-in for the yakl KML library: a KML <Document> with its placemarks in file order.
 */
package de.coolbytes.android.yakl.kml;

import java.util.ArrayList;
import java.util.List;

public class KmlDocument extends KmlObject {
    final List<KmlPlacemark> placemarks = new ArrayList<KmlPlacemark>();

    KmlDocument() {
    }

    public List<KmlPlacemark> getPlacemarks() {
        return placemarks;
    }
}
