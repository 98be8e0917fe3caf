/*
 * Stand-in for the Google Maps web services that the app calls by URL on maps.googleapis.com:
 * Directions (XML), Places "find place from text" and "place details" (JSON) and the Distance Matrix
 * (JSON). It is not Google: it answers from the request and from stubs/data/places.json, the place
 * list that the Places SDK and device geocoder stand-ins answer from too (keys: id, name, address,
 * lat, lng, rating, phone, website, types, weekday_text). Distances are great-circle distances; a
 * route goes from the origin due north or south to the destination's latitude, then east or west to
 * the destination.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GoogleApis implements HttpHandler {

    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double METRES_PER_MILE = 1609.344;
    /** Average speed used for durations, in metres per second (30 mph). */
    private static final double SPEED_MPS = 30 * METRES_PER_MILE / 3600;

    /** Google field name to data key, where they differ. */
    private static final Map<String, String> DATA_KEYS = Map.of(
            "place_id", "id", "formatted_address", "address", "formatted_phone_number", "phone");
    private static final Set<String> PLAIN_FIELDS = Set.of("name", "rating", "website", "types");

    private JsonArray places;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        boolean xml = path.endsWith("/xml");
        // Any non-empty key is let through; Google also answers REQUEST_DENIED for a key that is
        // not valid or not enabled for the API.
        if (query.get("key") == null || query.get("key").isEmpty()) {
            StubServer.send(exchange, 200, xml
                    ? "<DirectionsResponse><status>REQUEST_DENIED</status></DirectionsResponse>"
                    : "{\"status\":\"REQUEST_DENIED\",\"error_message\":\"You must use an API key.\"}");
            return;
        }
        if (path.startsWith("/maps/api/directions/xml")) {
            StubServer.send(exchange, 200, directions(query));
        } else if (path.startsWith("/maps/api/place/findplacefromtext/json")) {
            StubServer.send(exchange, 200, findPlace(query).toString());
        } else if (path.startsWith("/maps/api/place/details/json")) {
            StubServer.send(exchange, 200, details(query).toString());
        } else if (path.startsWith("/maps/api/distancematrix/json")) {
            StubServer.send(exchange, 200, distanceMatrix(query).toString());
        } else {
            StubServer.send(exchange, 404, "{\"status\":\"NOT_FOUND\"}");
        }
    }

    // ---- Places: find place from text ----

    private JsonObject findPlace(Map<String, String> query) throws IOException {
        // The inputtype parameter, which Google requires, is not checked, and ranking is only by
        // whether the input contains a place's name or street.
        String input = normalize(query.getOrDefault("input", ""));
        JsonObject best = null;
        int bestScore = 0;
        for (JsonElement element : places()) {
            JsonObject place = element.getAsJsonObject();
            int score = (input.contains(normalize(place.get("name").getAsString())) ? 2 : 0)
                    + (input.contains(normalize(street(place))) ? 1 : 0);
            if (score > bestScore) {
                best = place;
                bestScore = score;
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray candidates = new JsonArray();
        if (best != null) {
            candidates.add(fields(best, query.getOrDefault("fields", "place_id")));
        }
        answer.add("candidates", candidates);
        answer.addProperty("status", best != null ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    // ---- Places: details ----

    private JsonObject details(Map<String, String> query) throws IOException {
        String id = query.containsKey("place_id") ? query.get("place_id") : query.get("placeid");
        JsonObject answer = new JsonObject();
        for (JsonElement element : places()) {
            JsonObject place = element.getAsJsonObject();
            if (place.get("id").getAsString().equals(id)) {
                answer.add("html_attributions", new JsonArray());
                // Without a fields parameter Google returns all fields; here only place_id, name
                // and formatted_address are returned.
                answer.add("result", fields(place, query.getOrDefault("fields", "place_id,name,formatted_address")));
                answer.addProperty("status", "OK");
                return answer;
            }
        }
        answer.addProperty("status", id == null ? "INVALID_REQUEST" : "NOT_FOUND");
        return answer;
    }

    /** The requested fields that the place has, under Google's names, from the data keys. */
    private JsonObject fields(JsonObject place, String fields) {
        JsonObject out = new JsonObject();
        for (String field : fields.split(",")) {
            field = field.trim();
            String key = DATA_KEYS.getOrDefault(field, field);
            if (field.equals("opening_hours") && place.has("weekday_text")) {
                JsonObject hours = new JsonObject();
                hours.add("weekday_text", place.get("weekday_text"));
                out.add("opening_hours", hours);
            } else if (field.equals("geometry")) {
                JsonObject location = new JsonObject();
                location.add("lat", place.get("lat"));
                location.add("lng", place.get("lng"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                out.add("geometry", geometry);
            } else if (DATA_KEYS.containsKey(field) || PLAIN_FIELDS.contains(field)) {
                if (place.has(key)) {
                    out.add(field, place.get(key));
                }
            }
        }
        return out;
    }

    // ---- Distance Matrix ----

    private JsonObject distanceMatrix(Map<String, String> query) throws IOException {
        String[] origins = query.getOrDefault("origins", "").split("\\|");
        String[] destinations = query.getOrDefault("destinations", "").split("\\|");
        boolean imperial = "imperial".equals(query.get("units"));
        JsonObject answer = new JsonObject();
        JsonArray originAddresses = new JsonArray();
        JsonArray destinationAddresses = new JsonArray();
        // The inputs are echoed as given; Google lists the addresses it resolved them to.
        for (String origin : origins) {
            originAddresses.add(origin);
        }
        for (String destination : destinations) {
            destinationAddresses.add(destination);
        }
        JsonArray rows = new JsonArray();
        for (String origin : origins) {
            double[] from = locate(origin);
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                double[] to = locate(destination);
                JsonObject element = new JsonObject();
                if (from == null || to == null) {
                    element.addProperty("status", "NOT_FOUND");
                } else {
                    double metres = routeMetres(from, to);
                    JsonObject distance = new JsonObject();
                    distance.addProperty("text", imperial ? milesText(metres) : kilometresText(metres));
                    distance.addProperty("value", Math.round(metres));
                    JsonObject duration = new JsonObject();
                    long seconds = Math.round(metres / SPEED_MPS);
                    duration.addProperty("text", durationText(seconds));
                    duration.addProperty("value", seconds);
                    element.add("distance", distance);
                    element.add("duration", duration);
                    element.addProperty("status", "OK");
                }
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        answer.add("destination_addresses", destinationAddresses);
        answer.add("origin_addresses", originAddresses);
        answer.add("rows", rows);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static String milesText(double metres) {
        double miles = metres / METRES_PER_MILE;
        if (miles < 0.1) {
            return Math.max(1, Math.round(metres * 3.28084)) + " ft";
        }
        if (miles < 100) {
            return String.format(Locale.US, "%.1f mi", miles);
        }
        return String.format(Locale.US, "%,d mi", Math.round(miles));
    }

    private static String kilometresText(double metres) {
        if (metres < 1000) {
            return Math.max(1, Math.round(metres)) + " m";
        }
        return String.format(Locale.US, "%.1f km", metres / 1000);
    }

    private static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " min" : " mins");
        }
        long hours = minutes / 60;
        return hours + (hours == 1 ? " hour " : " hours ") + (minutes % 60) + " mins";
    }

    // ---- Directions (XML) ----

    private String directions(Map<String, String> query) throws IOException {
        double[] from = locate(query.getOrDefault("origin", ""));
        double[] to = locate(query.getOrDefault("destination", ""));
        if (from == null || to == null) {
            return "<DirectionsResponse><status>NOT_FOUND</status></DirectionsResponse>";
        }
        double[] corner = {to[0], from[1]};
        StringBuilder steps = new StringBuilder();
        double total = 0;
        double[][][] legs = {{from, corner}, {corner, to}};
        for (double[][] leg : legs) {
            double metres = greatCircle(leg[0], leg[1]);
            if (metres == 0 && steps.length() > 0) {
                continue;
            }
            total += metres;
            // Steps carry numeric values only; Google's steps also give text for duration and
            // distance and an html_instructions element.
            steps.append("<step><travel_mode>").append(query.getOrDefault("mode", "driving").toUpperCase(Locale.US))
                    .append("</travel_mode>").append(location("start_location", leg[0]))
                    .append(location("end_location", leg[1]))
                    .append("<polyline><points>").append(xmlEscape(encode(leg[0], leg[1], 5))).append("</points></polyline>")
                    .append("<duration><value>").append(Math.round(metres / SPEED_MPS)).append("</value></duration>")
                    .append("<distance><value>").append(Math.round(metres)).append("</value></distance></step>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route>"
                + "<summary>Stand-in route</summary><leg>" + steps
                + "<duration><value>" + Math.round(total / SPEED_MPS) + "</value></duration>"
                + "<distance><value>" + Math.round(total) + "</value></distance>"
                + location("start_location", from) + location("end_location", to)
                + "</leg></route></DirectionsResponse>";
    }

    private static String location(String name, double[] point) {
        return "<" + name + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + name + ">";
    }

    private static String xmlEscape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Google's encoded polyline for the points evenly spaced from start to end (inclusive). */
    private static String encode(double[] start, double[] end, int count) {
        StringBuilder out = new StringBuilder();
        long previousLat = 0;
        long previousLng = 0;
        for (int i = 0; i < count; i++) {
            double t = i / (double) (count - 1);
            long lat = Math.round((start[0] + (end[0] - start[0]) * t) * 1E5);
            long lng = Math.round((start[1] + (end[1] - start[1]) * t) * 1E5);
            encodeValue(lat - previousLat, out);
            encodeValue(lng - previousLng, out);
            previousLat = lat;
            previousLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- Locations and data ----

    /** Resolves "lat,lng" or an address or place name from the place data; null when unknown. */
    private double[] locate(String text) throws IOException {
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            } catch (NumberFormatException notCoordinates) {
                // an address with one comma
            }
        }
        String wanted = normalize(text);
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonElement element : places()) {
            JsonObject place = element.getAsJsonObject();
            if (wanted.contains(normalize(street(place))) || wanted.contains(normalize(place.get("name").getAsString()))) {
                return new double[]{place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
            }
        }
        return null;
    }

    /** Route length: the two legs of the route that directions() draws. */
    private static double routeMetres(double[] from, double[] to) {
        double[] corner = {to[0], from[1]};
        return greatCircle(from, corner) + greatCircle(corner, to);
    }

    private static double greatCircle(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String street(JsonObject place) {
        return place.get("address").getAsString().split(",")[0];
    }

    private static String normalize(String text) {
        return text.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
    }

    private synchronized JsonArray places() throws IOException {
        if (places == null) {
            places = JsonParser.parseString(StubServer.data("places.json")).getAsJsonArray();
        }
        return places;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
