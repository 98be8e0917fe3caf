/*
 * Parses a Directions XML document into one ordered list of map points. getDirection walks every
 * step element and appends its start location, then the points decoded from its polyline, then its
 * end location. getChild and getChildText look only at direct child elements, matched by tag name.
 * Each polyline is decoded on its own, starting from zero.
 */
package com.syvadex.arsconsumer;

import com.google.android.m4b.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Turns a Google Directions API answer in XML (as fetched by DrawPathAsyncTask) into the points of
 * the route: for each step its start location, the points of its encoded polyline, and its end
 * location, in route order.
 */
public class GMapV2Direction {

    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        // getElementsByTagName searches the whole tree, so step elements at any depth are taken,
        // in document order.
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(getLocation(step, "start_location"));
            Element polyline = getChild(step, "polyline");
            if (polyline != null) {
                points.addAll(decodePolyline(getChildText(polyline, "points")));
            }
            points.add(getLocation(step, "end_location"));
        }
        return points;
    }

    private LatLng getLocation(Element step, String name) {
        Element location = getChild(step, name);
        // A missing child element makes getChildText throw NullPointerException, and non-numeric
        // text makes parseDouble throw NumberFormatException; neither is caught here.
        return new LatLng(Double.parseDouble(getChildText(location, "lat")),
                Double.parseDouble(getChildText(location, "lng")));
    }

    private Element getChild(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private String getChildText(Element parent, String name) {
        // trim removes surrounding whitespace so that parseDouble gets only the number.
        return getChild(parent, name).getTextContent().trim();
    }

    /**
     * Decodes Google's encoded polyline format: each coordinate is the difference from the previous
     * one in 1e-5 degrees, zig-zag signed, written as 5-bit chunks offset by 63.
     */
    private ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Each character minus 63 is one chunk whose low 5 bits are data, placed
                    // lowest first; a chunk of 32 or more carries the 0x20 flag that says another
                    // chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // An odd result stands for a negative value: 3 gives ~1 = -2, while 4 gives 2. For
                // "A?", 'A' gives 2, so lat rises by 1, and '?' gives 0, so the point is (0.00001,
                // 0).
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
