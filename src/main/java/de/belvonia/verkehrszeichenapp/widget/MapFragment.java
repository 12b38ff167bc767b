/*
 * Adds nothing to SupportMapFragment and behaves exactly as it does.
 */
package de.belvonia.verkehrszeichenapp.widget;

import com.google.android.gms.maps.SupportMapFragment;

public class MapFragment extends SupportMapFragment {
}
