/*
 * Declares a RoadsignsSearchActivity subclass that adds or overrides nothing.
 */
package de.belvonia.verkehrszeichenapp.roadsigns;

public class RoadsignsCategorySearchActivity extends RoadsignsSearchActivity {

}
