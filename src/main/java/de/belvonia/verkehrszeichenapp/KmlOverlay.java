/*
 * Parses a KML string once at construction, then draws or measures the first placemark of the
 * first parsed object on a Google map. addToMap walks that placemark's geometry recursively,
 * splitting multi-geometries into their parts and turning each ring of a polygon into its own map
 * polygon. getBounds combines the bounding boxes of the outer rings. A parse failure leaves mData
 * null, and addToMap then draws nothing.
 */
package de.belvonia.verkehrszeichenapp;

import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import de.coolbytes.android.yakl.GeoPoint;
import de.coolbytes.android.yakl.kml.KmlDocument;
import de.coolbytes.android.yakl.kml.KmlFeed;
import de.coolbytes.android.yakl.kml.KmlGeometry;
import de.coolbytes.android.yakl.kml.KmlLinearRing;
import de.coolbytes.android.yakl.kml.KmlMultiGeometry;
import de.coolbytes.android.yakl.kml.KmlObject;
import de.coolbytes.android.yakl.kml.KmlPlacemark;
import de.coolbytes.android.yakl.kml.KmlPolygon;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class KmlOverlay {

	private static final String TAG = KmlOverlay.class.getSimpleName();

	/**
	 * Top-level objects from the parser; addToMap and getBounds both cast its first entry to
	 * KmlDocument.
	 */
	private List<KmlObject> mData = null;

	public KmlOverlay(String kmlData) {
		Log.d(TAG, "create KmlOverlay");
		parseKml(kmlData);
	}

	protected void parseKml(String kmlData) {
		Log.d(TAG, "parseKml");
		// getBytes uses the platform default charset to turn the KML text back into a stream for
		// the parser.
		InputStream is = new ByteArrayInputStream(kmlData.getBytes());
		KmlFeed feed = new KmlFeed(is);
		try {
			feed.parse();
			mData = feed.getData();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public void addToMap(GoogleMap map) {
		if (mData != null) {
			// Only the first placemark is drawn; further placemarks in the document are ignored.
			KmlDocument doc = (KmlDocument)mData.get(0);
			List<KmlPlacemark> placemarks = doc.getPlacemarks();
			if ((placemarks == null) || (placemarks.size() == 0)) {
				return;
			}
			KmlPlacemark pm = placemarks.get(0);
			KmlGeometry geo = pm.getGeometry();
			addGeometryToMap(map, geo);
		}
	}

	private void addGeometryToMap(GoogleMap map, KmlGeometry geometry) {
		// Dispatches on runtime type; each cast selects the matching overload at compile time, and
		// geometry types other than these two are skipped.
		if (geometry instanceof KmlMultiGeometry) {
			addGeometryToMap(map, (KmlMultiGeometry)geometry);
		} else if (geometry instanceof KmlPolygon) {
			addPolygonToMap(map, (KmlPolygon)geometry);
		}
	}
	
	private void addGeometryToMap(GoogleMap map, KmlMultiGeometry geometry) {
		// Each child goes back through the dispatcher, so nested multi-geometries are unpacked to
		// any depth.
		ListIterator<KmlGeometry> iter = geometry.getGeometry().listIterator();
		while (iter.hasNext()) {
			KmlGeometry obj = iter.next();
			addGeometryToMap(map, obj);
		}
	}

	private void addPolygonToMap(GoogleMap map, KmlPolygon polygon) {
		// Outer and inner boundaries are each added as a separate filled polygon, so inner rings
		// are painted over rather than cut out as holes.
		addLinearRingToMap(map, polygon.getOuterBoundaryIs());
		Iterator<KmlLinearRing> iter = polygon.getInnerBoundaryIs().iterator();
		while (iter.hasNext()) {
			KmlLinearRing obj = iter.next();
			addLinearRingToMap(map, obj);
		}
	}

	private void addLinearRingToMap(GoogleMap map, KmlLinearRing ring) {
		PolygonOptions polyOptions = new PolygonOptions();
		List<GeoPoint> points = ring.getPoints();
		Iterator<GeoPoint> iter = points.iterator();
		// Colors are in #AARRGGBB form; stroke and fill share the alpha byte 60, so both are
		// partly transparent.
		polyOptions.strokeColor(Color.parseColor("#60E241FF"));
		polyOptions.strokeWidth(7f);
		polyOptions.fillColor(Color.parseColor("#60E24188"));
		while (iter.hasNext()) {
			GeoPoint point = iter.next();
			polyOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
		}
		map.addPolygon(polyOptions);
	}

	public LatLngBounds getBounds() {

		LatLngBounds.Builder builder = LatLngBounds.builder();
		LatLngBounds bounds;

		KmlDocument doc = (KmlDocument)mData.get(0);
		List<KmlPlacemark> placemarks = doc.getPlacemarks();
		if ((placemarks == null) || (placemarks.size() == 0)) {
			bounds = builder.build();
		} else {
			KmlPlacemark pm = placemarks.get(0);
			KmlGeometry geometry = pm.getGeometry();
			if (geometry instanceof KmlPolygon) {
				// Entries 0 and 1 are taken as two opposite corners of the outer ring's box, and
				// including both makes the builder span them: corners (50, 7) and (51, 8) give
				// southwest (50, 7) and northeast (51, 8).
				GeoPoint[] boundingPoints = ((KmlPolygon)geometry).getOuterBoundaryIs().getBoundingBox();
				LatLng p = new LatLng(boundingPoints[0].getLatitude(), boundingPoints[0].getLongitude());
				builder.include(p);
				p = new LatLng(boundingPoints[1].getLatitude(), boundingPoints[1].getLongitude());
				builder.include(p);
				bounds = builder.build();
			} else if (geometry instanceof KmlMultiGeometry) {
				ArrayList<KmlGeometry> geometries = ((KmlMultiGeometry)geometry).getGeometry();
				Iterator<KmlGeometry> iterator = geometries.iterator();
				// Only polygon children contribute; their boxes are merged into one bounds that
				// covers all of them.
				while (iterator.hasNext()) {
					KmlGeometry geom = iterator.next();
					if (geom instanceof KmlPolygon) {
						GeoPoint[] geomBounds = ((KmlPolygon)geom).getOuterBoundaryIs().getBoundingBox();
						LatLng p = new LatLng(geomBounds[0].getLatitude(), geomBounds[0].getLongitude());
						builder.include(p);
						p = new LatLng(geomBounds[1].getLatitude(), geomBounds[1].getLongitude());
						builder.include(p);
					}
				}
				bounds = builder.build();
			} else {
				Log.e(TAG, "No Single, No Multi Geometry.. This should never happen!!!");
				bounds = null;
			}
		}

		return bounds;
	}
}
