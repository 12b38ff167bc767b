/*
 * Stand-in for the yakl KML library: base class of the KML geometries.
 */
package de.coolbytes.android.yakl.kml;

public class KmlGeometry extends KmlObject {
    KmlGeometry() {
    }
}
