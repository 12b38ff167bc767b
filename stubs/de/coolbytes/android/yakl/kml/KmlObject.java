/*
 * Stand-in for the yakl KML library: base class of all parsed KML objects.
 */
package de.coolbytes.android.yakl.kml;

public class KmlObject {
    KmlObject() {
    }
}
