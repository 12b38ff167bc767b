/*
 * Stand-in for the yakl KML library: parses a KML stream into one KmlDocument per <Document>,
 * reading the placemarks' Polygon and MultiGeometry geometries (other elements are skipped).
 */
package de.coolbytes.android.yakl.kml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import de.coolbytes.android.yakl.GeoPoint;

public class KmlFeed {
    private final InputStream in;
    private final List<KmlObject> data = new ArrayList<KmlObject>();

    public KmlFeed(InputStream in) {
        this.in = in;
    }

    /** Malformed XML or coordinates throw IOException; URISyntaxException is never thrown. */
    public void parse() throws IOException, URISyntaxException {
        data.clear();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG && "Document".equals(p.getName())) {
                    data.add(readDocument(p));
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    public List<KmlObject> getData() {
        return data;
    }

    /**
     * Moves to the next event and tells whether it still lies inside the element that started at
     * depth (false at that element's end tag).
     */
    private static boolean inside(XmlPullParser p, int depth) throws XmlPullParserException, IOException {
        int ev = p.next();
        if (ev == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("Unexpected end of document");
        }
        return ev != XmlPullParser.END_TAG || p.getDepth() != depth;
    }

    /** Placemarks are collected at any depth, e.g. inside folders. */
    private static KmlDocument readDocument(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlDocument doc = new KmlDocument();
        int depth = p.getDepth();
        while (inside(p, depth)) {
            if (p.getEventType() == XmlPullParser.START_TAG && "Placemark".equals(p.getName())) {
                doc.placemarks.add(readPlacemark(p));
            }
        }
        return doc;
    }

    private static KmlPlacemark readPlacemark(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlPlacemark placemark = new KmlPlacemark();
        int depth = p.getDepth();
        while (inside(p, depth)) {
            if (p.getEventType() == XmlPullParser.START_TAG && placemark.geometry == null) {
                placemark.geometry = readGeometry(p);
            }
        }
        return placemark;
    }

    /** Reads the geometry at the current start tag, or returns null when it is not one read here. */
    private static KmlGeometry readGeometry(XmlPullParser p) throws XmlPullParserException, IOException {
        if ("Polygon".equals(p.getName())) {
            return readPolygon(p);
        } else if ("MultiGeometry".equals(p.getName())) {
            KmlMultiGeometry multi = new KmlMultiGeometry();
            int depth = p.getDepth();
            while (inside(p, depth)) {
                if (p.getEventType() == XmlPullParser.START_TAG) {
                    KmlGeometry geometry = readGeometry(p);
                    if (geometry != null) {
                        multi.geometries.add(geometry);
                    }
                }
            }
            return multi;
        }
        return null;
    }

    private static KmlPolygon readPolygon(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlPolygon polygon = new KmlPolygon();
        int depth = p.getDepth();
        while (inside(p, depth)) {
            if (p.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("outerBoundaryIs".equals(p.getName())) {
                polygon.outerBoundary = readBoundary(p);
            } else if ("innerBoundaryIs".equals(p.getName())) {
                KmlLinearRing ring = readBoundary(p);
                if (ring != null) {
                    polygon.innerBoundaries.add(ring);
                }
            }
        }
        return polygon;
    }

    /** Reads an outerBoundaryIs or innerBoundaryIs element, giving its ring or null. */
    private static KmlLinearRing readBoundary(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlLinearRing ring = null;
        int depth = p.getDepth();
        while (inside(p, depth)) {
            if (p.getEventType() == XmlPullParser.START_TAG && "LinearRing".equals(p.getName())) {
                ring = readLinearRing(p);
            }
        }
        return ring;
    }

    private static KmlLinearRing readLinearRing(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlLinearRing ring = new KmlLinearRing();
        int depth = p.getDepth();
        while (inside(p, depth)) {
            if (p.getEventType() == XmlPullParser.START_TAG && "coordinates".equals(p.getName())) {
                readCoordinates(p.nextText(), ring.points);
            }
        }
        return ring;
    }

    /** Tuples "lon,lat" or "lon,lat,alt" separated by whitespace; the altitude is dropped. */
    private static void readCoordinates(String text, List<GeoPoint> points) throws IOException {
        for (String tuple : text.trim().split("\\s+")) {
            if (tuple.isEmpty()) {
                continue;
            }
            String[] parts = tuple.split(",");
            try {
                points.add(new GeoPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
            } catch (RuntimeException e) {
                throw new IOException("Bad KML coordinates: " + tuple, e);
            }
        }
    }
}
