/*
 * Checks NewMapActivity when opened from the license plate district list and from the country
 * list. Without KML the map gets one marker at the given position. With KML, KmlOverlay adds each
 * polygon, and each inner ring, as a map polygon of its own and places no marker. The district map
 * centres its camera on the KML bounds; a country keeps its given centre. Up returns to the screen
 * that belongs to the source of the map.
 */
package de.belvonia.verkehrszeichenapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.belvonia.verkehrszeichenapp.countries.CountryListActivity_;
import de.belvonia.verkehrszeichenapp.data.DBDistrict;
import de.belvonia.verkehrszeichenapp.licenseplate.LicenseplateMainActivity_;
import de.belvonia.verkehrszeichenapp.licenseplate.NewLicenseplateListActivity_;

/** The map of a district or country, with a marker or the KML outline, and Up. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * Application context from TestDatabase.open(), used to build DBDistrict directly in the
	 * bounds test.
	 */
	private Context context;

	@Before
	public void setUp() {
		context = TestDatabase.open();
	}

	@Test
	public void districtOutlineIsDrawnAndCentredOnItsBounds() {
		NewLicenseplateListActivity_ list = Robolectric.buildActivity(NewLicenseplateListActivity_.class).setup().get();
		list.getListView().performItemClick(null, 9, 0); // Köln: a multi-geometry with an inner ring
		NewMapActivity activity = open(shadowOf(list).getNextStartedActivity());
		GoogleMap map = map(activity);
		assertEquals("Köln ", activity.getSupportActionBar().getTitle());
		assertEquals(0, map.getMarkers().size());
		// Köln's multi-geometry gives three polygons: outer ring, inner ring and a second polygon.
		assertEquals(3, map.getPolygons().size());
		// Köln's bounds run from 50.83 to 51.08 and from 6.77 to 7.16 (checked in the third test).
		// Their midpoints are (50.83+51.08)/2 = 50.955 and (6.77+7.16)/2 = 6.965, so the camera
		// sits on the bounds' centre, at zoom 9.
		assertCamera(map, 50.955, 6.965, 9);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Up from a district map goes to the license plate main screen, not to the list that
		// opened it.
		assertEquals(LicenseplateMainActivity_.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countryWithoutKmlGetsMarkerWithKmlKeepsGivenCentre() {
		CountryListActivity_ countries = Robolectric.buildActivity(CountryListActivity_.class).setup().get();
		ListView list = countries.getListView();
		list.performItemClick(null, 1, 0); // Frankreich, no KML
		NewMapActivity activity = open(shadowOf(countries).getNextStartedActivity());
		GoogleMap map = map(activity);
		assertEquals(1, map.getMarkers().size());
		// The marker sits at the country's latitude from the intent.
		assertEquals(46.23, map.getMarkers().get(0).getPosition().latitude, 1e-4);
		assertEquals(0, map.getPolygons().size());
		// Without KML the camera centres on the given coordinates at zoom 6.
		assertCamera(map, 46.23, 2.21, 6);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Up from a country map leads back to the country list.
		assertEquals(CountryListActivity_.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		list.performItemClick(null, 4, 0); // Schweiz, with KML
		map = map(open(shadowOf(countries).getNextStartedActivity()));
		assertEquals(0, map.getMarkers().size());
		assertEquals(1, map.getPolygons().size());
		// With KML the camera stays on the country's given centre at zoom 6, unlike the district,
		// which is centred on its bounds.
		assertCamera(map, 46.82, 8.23, 6);
	}

	@Test
	public void kmlBoundsSpanThePolygonOrAllPolygonsOfAMultiGeometry() {
		DBDistrict districts = new DBDistrict(context);
		// For district 1, a single polygon, the bounds are the minimum and maximum of its points.
		assertBounds(new KmlOverlay(districts.loadDistrict(1, true).getKmlLayer()), 52.34, 13.09, 52.68, 13.76);
		KmlOverlay koeln = new KmlOverlay(districts.loadDistrict(4, true).getKmlLayer());
		// For a multi-geometry the bounds span every polygon: south and west come from one ring,
		// the east edge at 7.16 from the rest.
		assertBounds(koeln, 50.83, 6.77, 51.08, 7.16);

		// The overlay is added to a map outside any activity, so only what addToMap itself draws
		// is counted.
		GoogleMap map = new SupportMapFragment().getMap();
		koeln.addToMap(map);
		// outer ring, inner ring (drawn as a polygon of its own), second polygon
		assertEquals(new LatLng(50.83, 6.77), map.getPolygons().get(0).getPoints().get(0));
		assertEquals(new LatLng(50.9, 6.9), map.getPolygons().get(1).getPoints().get(0));
		assertEquals(new LatLng(50.85, 7.05), map.getPolygons().get(2).getPoints().get(0));
	}

	private static void assertBounds(KmlOverlay overlay, double south, double west, double north, double east) {
		// LatLng equality is exact, so the corners must match the KML values without rounding.
		LatLngBounds bounds = overlay.getBounds();
		assertEquals(new LatLng(south, west), bounds.southwest);
		assertEquals(new LatLng(north, east), bounds.northeast);
	}

	private static void assertCamera(GoogleMap map, double lat, double lon, float zoom) {
		assertEquals(lat, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(lon, map.getCameraPosition().target.longitude, 1e-4);
		// Zoom is compared with a delta of 0, so it must match exactly.
		assertEquals(zoom, map.getCameraPosition().zoom, 0);
	}

	private static NewMapActivity open(Intent intent) {
		// Building from the started intent hands the map the extras the list put on it.
		return Robolectric.buildActivity(NewMapActivity.class, intent).setup().get();
	}

	private static GoogleMap map(NewMapActivity activity) {
		// The map belongs to the fragment with id map in the activity's layout.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}
}
