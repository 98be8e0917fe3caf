/*
 * Stand-in for the roadside backend that the roadside SDK calls on
 * https://api[-qa|-dev|-sandbox].service-platform.example/services/roadside/v1 (paths from
 * src/main/resources/res/raw/get_env_config.json), including its token (sign-in) endpoint. It is not
 * that service: the client credentials, the apps' programs (session settings, benefits), service
 * costs, vehicle makes and models, tow dealers and service providers come from
 * stubs/data/roadside-*.json; the tokens, sessions, service requests, cancellations and feedback it
 * makes from what the app sent are kept in memory.
 *
 * A service request moves on as it is polled: the first providers call answers NEW_JOB with no
 * provider, the next one BOOKED with the provider nearest the disablement address; each request-info
 * call then answers the current status and moves it on, BOOKED -> EN ROUTE (driver on the way,
 * halfway) -> ON SITE (driver at the disablement address) -> COMPLETED, which stays. A cancelled
 * request answers CANCELLED from then on. The disablement position is read from
 * serviceRequest.disablementAddress.latitude/longitude when the app sends them; without them the
 * first provider of the data file is taken.
 *
 * Errors answer as the SDK reads them: {"requestId", "errors":[{"message"}]}, and from the token
 * endpoint {"message"}.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RoadsideApi implements HttpHandler {

    public static final String BASE_PATH = "/services/roadside/v1/";

    /** The statuses a service request goes through as it is polled. */
    public static final String[] STEPS = {"NEW_JOB", "BOOKED", "EN ROUTE", "ON SITE", "COMPLETED"};
    public static final String CANCELLED = "CANCELLED";

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Map<String, JsonObject> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> REQUESTS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> FEEDBACK = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);
    private static final AtomicInteger BUSY_ANSWERS = new AtomicInteger();
    private static volatile boolean refusingTokens;

    /** Forgets every token handed out, as when they expire: the next call with one gets 401. */
    public static void expireTokens() {
        TOKENS.clear();
    }

    /** While set, every token is refused with 401, new ones too, as when the client's access is withdrawn. */
    public static void refuseTokens(boolean refuse) {
        refusingTokens = refuse;
    }

    /** The next count calls (past the token check) are answered 503, as by a busy server. */
    public static void answerBusy(int count) {
        BUSY_ANSWERS.set(count);
    }

    /** The service request kept under id: the app's serviceRequest plus id, type, sessionId, status. */
    public static JsonObject serviceRequest(String id) {
        return REQUESTS.get(id);
    }

    /** The feedback the app gave for a service request, or null. */
    public static JsonObject feedback(String requestId) {
        return FEEDBACK.get(requestId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = exchange.getRequestURI().getPath().substring(BASE_PATH.length()).split("/");
        Map<String, String> query = query(exchange);
        if (parts[0].equals("oauth")) {
            token(exchange, query);
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (refusingTokens || auth == null || !auth.startsWith("Bearer ") || !TOKENS.contains(auth.substring(7))) {
            error(exchange, 401, "The access token is missing, invalid or expired");
            return;
        }
        if (BUSY_ANSWERS.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            error(exchange, 503, "The service is busy");
            return;
        }
        JsonObject body = "POST".equals(method) ? parse(StubServer.body(exchange)) : null;
        String route = method + " " + parts[0] + (parts.length > 1 ? "/" + parts.length : "");
        switch (route) {
            case "GET vehicles/2": makes(exchange, query); break;
            case "GET vehicles/4": models(exchange, parts[2], query); break;
            case "POST sessions": session(exchange, body); break;
            case "GET benefits": benefits(exchange, query); break;
            case "POST servicecost": serviceCost(exchange, query, body); break;
            case "GET servicearea/2": serviceArea(exchange, query); break;
            case "POST servicerequests/2": create(exchange, parts[1], body); break;
            case "GET servicerequests/3": providers(exchange, parts[1], query); break;
            case "GET servicerequests/2": info(exchange, parts[1], query); break;
            case "POST servicerequests/3": cancel(exchange, parts[1], body); break;
            case "POST towlocations": towLocations(exchange, body); break;
            case "POST feedback": feedback(exchange, body); break;
            case "GET eta": eta(exchange, query); break;
            default: error(exchange, 404, "No such endpoint: " + method + " " + exchange.getRequestURI().getPath());
        }
    }

    // Client-credentials grant: Basic base64(clientId:clientSecret) must name a client of the data file.
    private static void token(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!"client_credentials".equals(query.get("grant_type"))) {
            StubServer.send(exchange, 400, message("Unsupported grant_type " + query.get("grant_type")));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String credentials = "";
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                credentials = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                credentials = "";
            }
        }
        for (JsonElement client : data().getAsJsonArray("clients")) {
            JsonObject c = client.getAsJsonObject();
            if (credentials.equals(c.get("clientId").getAsString() + ":" + c.get("clientSecret").getAsString())) {
                String token = "rt-" + UUID.randomUUID();
                TOKENS.add(token);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "Bearer");
                // The answer reports a lifetime of 3600 seconds, which OAuth 2.0 defines as the
                // token's lifetime, but this stub applies no clock: a token stays accepted until
                // expireTokens clears it or refuseTokens is set.
                answer.addProperty("expires_in", 3600);
                StubServer.send(exchange, 200, answer.toString());
                return;
            }
        }
        StubServer.send(exchange, 401, message("Invalid client credentials"));
    }

    private static void makes(HttpExchange exchange, Map<String, String> query) throws IOException {
        int year = intParam(query.get("year"));
        JsonArray makes = new JsonArray();
        for (Map.Entry<String, JsonElement> make : vehicles().entrySet()) {
            if (!modelsOf(make.getValue().getAsJsonArray(), year).isEmpty()) {
                makes.add(make.getKey());
            }
        }
        StubServer.send(exchange, 200, makes.toString());
    }

    private static void models(HttpExchange exchange, String make, Map<String, String> query) throws IOException {
        JsonElement models = vehicles().get(URLDecoder.decode(make, StandardCharsets.UTF_8));
        if (models == null) {
            error(exchange, 404, "Unknown make " + make);
            return;
        }
        StubServer.send(exchange, 200, modelsOf(models.getAsJsonArray(), intParam(query.get("year"))).toString());
    }

    private static JsonArray modelsOf(JsonArray models, int year) {
        JsonArray names = new JsonArray();
        for (JsonElement m : models) {
            JsonObject model = m.getAsJsonObject();
            if (model.get("from").getAsInt() <= year && year <= model.get("to").getAsInt()) {
                names.add(model.get("model").getAsString());
            }
        }
        return names;
    }

    private static void session(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject app = app(str(body, "appId"));
        if (app == null) {
            error(exchange, 400, "Unknown appId " + str(body, "appId"));
            return;
        }
        String sessionId = "SES-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject session = new JsonObject();
        session.addProperty("appId", str(body, "appId"));
        session.addProperty("custUId", str(body, "custUId"));
        SESSIONS.put(sessionId, session);
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", sessionId);
        answer.add("merchantId", app.get("merchantId"));
        answer.add("environmentVars", app.get("environmentVars"));
        StubServer.send(exchange, 200, answer.toString());
    }

    // The program of the session's app, with the session's consumer as member and the claims of its
    // service requests (cancelled ones not counted).
    private static void benefits(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject session = SESSIONS.get(String.valueOf(query.get("sessionId")));
        if (session == null) {
            error(exchange, 404, "Unknown session " + query.get("sessionId"));
            return;
        }
        JsonObject app = app(query.get("appId"));
        if (app == null) {
            error(exchange, 404, "No benefits program for appId " + query.get("appId"));
            return;
        }
        Map<String, Integer> claims = new HashMap<>();
        int usage = 0;
        for (JsonObject request : REQUESTS.values()) {
            JsonObject owner = SESSIONS.get(request.get("sessionId").getAsString());
            if (!CANCELLED.equals(request.get("status").getAsString()) && owner != null
                    && str(owner, "custUId").equals(str(session, "custUId"))) {
                claims.merge(request.get("serviceType").getAsString(), 1, Integer::sum);
                usage++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("memberId", str(session, "custUId"));
        for (String key : new String[]{"programCode", "coveredMiles", "partnerCode", "status", "membershipExpDate", "maxClaimCount"}) {
            answer.add(key, app.get(key));
        }
        answer.addProperty("usageCount", usage);
        answer.addProperty("towToDealershipRequired", false);
        JsonArray services = new JsonArray();
        for (JsonElement s : app.getAsJsonArray("services")) {
            JsonObject service = s.getAsJsonObject().deepCopy();
            service.addProperty("claimCount", claims.getOrDefault(service.get("type").getAsString(), 0));
            services.add(service);
        }
        answer.add("services", services);
        StubServer.send(exchange, 200, answer.toString());
    }

    // Each service's cost for the equipment class; a tow adds the cost per mile beyond the included
    // distance between the disablement and destination addresses.
    private static void serviceCost(HttpExchange exchange, Map<String, String> query, JsonObject body) throws IOException {
        JsonElement costs = data().getAsJsonObject("serviceCosts").get(String.valueOf(query.get("equipmentClass")));
        if (costs == null) {
            error(exchange, 400, "Unknown equipmentClass " + query.get("equipmentClass"));
            return;
        }
        double[] from = point(body.get("disablementAddress"));
        double[] to = point(body.get("destinationAddress"));
        double distance = from == null || to == null ? 0 : round(miles(from, to), 1);
        JsonArray serviceCosts = new JsonArray();
        for (JsonElement c : costs.getAsJsonArray()) {
            JsonObject cost = c.getAsJsonObject().deepCopy();
            double total = cost.get("cost").getAsDouble();
            if (cost.has("costPerMile")) {
                double extra = Math.max(0, distance - cost.get("towIncludedDistanceQty").getAsDouble());
                total += extra * cost.get("costPerMile").getAsDouble();
                cost.addProperty("totalDistance", distance);
            }
            cost.addProperty("totalCost", round(total, 2));
            serviceCosts.add(cost);
        }
        JsonObject answer = new JsonObject();
        answer.add("serviceCosts", serviceCosts);
        StubServer.send(exchange, 200, answer.toString());
    }

    private static void serviceArea(HttpExchange exchange, Map<String, String> query) throws IOException {
        double[] at = {doubleParam(query.get("latitude")), doubleParam(query.get("longitude"))};
        boolean available = miles(at, position(nearestProvider(at))) <= dispatch("serviceRadiusMiles");
        JsonObject answer = new JsonObject();
        answer.addProperty("isAvailable", available);
        answer.addProperty("message", available ? "Roadside service is available at this location"
                : "Roadside service is not available at this location");
        StubServer.send(exchange, 200, answer.toString());
    }

    private static void create(HttpExchange exchange, String type, JsonObject body) throws IOException {
        JsonElement serviceType = data().getAsJsonObject("serviceTypes").get(type);
        String sessionId = str(body, "sessionId");
        if (serviceType == null || !SESSIONS.containsKey(sessionId) || !body.has("serviceRequest")) {
            error(exchange, serviceType == null ? 404 : 400, serviceType == null ? "Unknown service " + type
                    : !SESSIONS.containsKey(sessionId) ? "Unknown session " + sessionId : "serviceRequest is required");
            return;
        }
        int number = NEXT_ID.getAndIncrement();
        JsonObject request = body.getAsJsonObject("serviceRequest").deepCopy();
        request.addProperty("id", "SR-" + number);
        request.addProperty("serviceType", serviceType.getAsString());
        request.addProperty("sessionId", sessionId);
        request.addProperty("purchaseOrderNumber", "PO-" + number);
        request.addProperty("created", System.currentTimeMillis());
        request.addProperty("step", 0);
        request.addProperty("status", STEPS[0]);
        REQUESTS.put("SR-" + number, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", "SR-" + number);
        answer.addProperty("sessionId", sessionId);
        answer.addProperty("status", STEPS[0]);
        StubServer.send(exchange, 200, answer.toString());
    }

    // The first call finds no provider yet (NEW_JOB); from the next one on the request is BOOKED.
    private static void providers(HttpExchange exchange, String id, Map<String, String> query) throws IOException {
        JsonObject request = request(exchange, id, query.get("sessionId"));
        if (request == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", str(request, "sessionId"));
        answer.addProperty("requestId", id);
        answer.addProperty("consumerId", query.get("consumerId"));
        answer.addProperty("purchaseOrder", str(request, "purchaseOrderNumber"));
        JsonArray providers = new JsonArray();
        synchronized (request) {
            if (step(request) == 0) {
                moveOn(request);
                answer.addProperty("status", STEPS[0]);
                answer.addProperty("statusMessage", "Looking for a provider");
            } else {
                answer.addProperty("status", str(request, "status"));
                if (!CANCELLED.equals(str(request, "status"))) {
                    providers.add(provider(request));
                }
            }
        }
        answer.add("providers", providers);
        StubServer.send(exchange, 200, answer.toString());
    }

    // Answers the current status and moves a booked request on by one step.
    private static void info(HttpExchange exchange, String id, Map<String, String> query) throws IOException {
        JsonObject request = request(exchange, id, query.get("sessionId"));
        if (request == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (request) {
            int step = step(request);
            String status = str(request, "status");
            JsonObject provider = step >= 1 ? providerData(request) : null;
            double[] site = disablement(request);
            JsonObject info = new JsonObject();
            info.addProperty("id", id);
            info.addProperty("status", status);
            info.addProperty("serviceType", str(request, "serviceType"));
            info.addProperty("consumerFirstName", str(request, "firstName"));
            info.addProperty("consumerLastName", str(request, "lastName"));
            JsonObject vehicle = request.has("vehicle") ? request.getAsJsonObject("vehicle") : new JsonObject();
            info.addProperty("consumerVehicleMake", str(vehicle, "make"));
            info.addProperty("consumerVehicleModel", str(vehicle, "model"));
            info.addProperty("purchaseOrderNumber", str(request, "purchaseOrderNumber"));
            info.addProperty("serviceCreationTime", time(request.get("created").getAsLong()));
            if (request.has("disablementAddress")) {
                info.add("incidentAddress", request.get("disablementAddress"));
            }
            if (request.has("destinationAddress")) {
                info.add("destinationAddress", request.get("destinationAddress"));
            }
            if (provider != null) {
                int eta = minutes(miles(position(provider), site), str(request, "serviceType"));
                info.addProperty("eta", String.valueOf(eta));
                info.addProperty("etaTime", time(request.get("created").getAsLong() + eta * 60000L));
                answer.add("provider", provider(request));
            }
            if (step >= 2 && !CANCELLED.equals(status)) {
                double[] driverAt = step == 2 ? new double[]{(position(provider)[0] + site[0]) / 2, (position(provider)[1] + site[1]) / 2} : site;
                JsonObject driver = provider.getAsJsonObject("driver").deepCopy();
                driver.addProperty("latitude", driverAt[0]);
                driver.addProperty("longitude", driverAt[1]);
                answer.add("driver", driver);
                int updated = step == 2 ? (int) Math.round(miles(driverAt, site) / dispatch("averageSpeedMph") * 60) : 0;
                info.addProperty("updatedEta", String.valueOf(updated));
                info.addProperty("updatedEtaTime", time(System.currentTimeMillis() + updated * 60000L));
            }
            answer.add("serviceRequest", info);
            if (step >= 1) {
                moveOn(request);
            }
        }
        StubServer.send(exchange, 200, answer.toString());
    }

    private static void cancel(HttpExchange exchange, String id, JsonObject body) throws IOException {
        JsonObject request = request(exchange, id, str(body, "sessionId"));
        if (request == null) {
            return;
        }
        synchronized (request) {
            if (STEPS[STEPS.length - 1].equals(str(request, "status"))) {
                error(exchange, 409, "The service request " + id + " is already completed");
                return;
            }
            request.addProperty("status", CANCELLED);
            request.add("cancellation", body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", id);
        answer.addProperty("status", CANCELLED);
        StubServer.send(exchange, 200, answer.toString());
    }

    // Dealers within the search radius of whereToGo, nearest first, with their distance in miles.
    private static void towLocations(HttpExchange exchange, JsonObject body) throws IOException {
        double[] from = point(body.get("whereToGo"));
        if (from == null) {
            error(exchange, 400, "whereToGo with latitude and longitude is required");
            return;
        }
        List<JsonObject> dealers = new ArrayList<>();
        for (JsonElement d : array("roadside-dealers.json")) {
            JsonObject dealer = d.getAsJsonObject().deepCopy();
            double distance = round(miles(from, point(dealer)), 1);
            if (distance <= dispatch("towSearchRadiusMiles")) {
                dealer.addProperty("distance", distance);
                dealer.addProperty("address", str(dealer, "street") + ", " + str(dealer, "cityName") + ", "
                        + str(dealer, "stateCd") + " " + str(dealer, "zipCd"));
                dealer.addProperty("countrtyCd", "US");
                dealer.addProperty("destinationType", "DEALER");
                dealers.add(dealer);
            }
        }
        dealers.sort(Comparator.comparingDouble(d -> d.get("distance").getAsDouble()));
        JsonArray locations = new JsonArray();
        dealers.forEach(locations::add);
        JsonObject answer = new JsonObject();
        answer.add("locations", locations);
        StubServer.send(exchange, 200, answer.toString());
    }

    private static void feedback(HttpExchange exchange, JsonObject body) throws IOException {
        String id = str(body, "requestId");
        if (request(exchange, id, str(body, "sessionId")) == null) {
            return;
        }
        FEEDBACK.put(id, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", id);
        answer.addProperty("status", "RECEIVED");
        StubServer.send(exchange, 200, answer.toString());
    }

    // Minutes for the nearest provider to reach the point; a tow takes longer to set out.
    private static void eta(HttpExchange exchange, Map<String, String> query) throws IOException {
        double[] at = {doubleParam(query.get("latitude")), doubleParam(query.get("longitude"))};
        double distance = miles(at, position(nearestProvider(at)));
        JsonObject answer = new JsonObject();
        answer.addProperty("towETA", String.valueOf(minutes(distance, "tow")));
        answer.addProperty("nonTowETA", String.valueOf(minutes(distance, "")));
        StubServer.send(exchange, 200, answer.toString());
    }

    private static int minutes(double miles, String serviceType) {
        double minutes = dispatch("dispatchMinutes") + miles / dispatch("averageSpeedMph") * 60;
        return (int) Math.round("tow".equals(serviceType) ? minutes + dispatch("towExtraMinutes") : minutes);
    }

    // The kept request when it exists and belongs to the session; otherwise answers 404 and gives null.
    private static JsonObject request(HttpExchange exchange, String id, String sessionId) throws IOException {
        JsonObject request = id == null ? null : REQUESTS.get(id);
        if (request == null || !str(request, "sessionId").equals(sessionId)) {
            error(exchange, 404, "No service request " + id + " in session " + sessionId);
            return null;
        }
        return request;
    }

    private static int step(JsonObject request) {
        return request.get("step").getAsInt();
    }

    private static void moveOn(JsonObject request) {
        int step = step(request);
        if (!CANCELLED.equals(str(request, "status")) && step < STEPS.length - 1) {
            request.addProperty("step", step + 1);
            request.addProperty("status", STEPS[step + 1]);
        }
    }

    // The provider booked for a request: the nearest one to its disablement address.
    private static JsonObject providerData(JsonObject request) {
        return nearestProvider(disablement(request));
    }

    private static JsonObject provider(JsonObject request) {
        JsonObject data = providerData(request);
        JsonObject provider = new JsonObject();
        provider.add("id", data.get("id"));
        provider.add("companyName", data.get("companyName"));
        provider.add("contactNumber", data.get("contactNumber"));
        return provider;
    }

    private static double[] disablement(JsonObject request) {
        double[] at = point(request.get("disablementAddress"));
        return at != null ? at : position(array("roadside-providers.json").get(0).getAsJsonObject());
    }

    private static JsonObject nearestProvider(double[] at) {
        JsonObject nearest = null;
        for (JsonElement p : array("roadside-providers.json")) {
            if (nearest == null || miles(at, position(p.getAsJsonObject())) < miles(at, position(nearest))) {
                nearest = p.getAsJsonObject();
            }
        }
        return nearest;
    }

    private static double[] position(JsonObject o) {
        return point(o);
    }

    // latitude/longitude of a JSON object, or null when it has none.
    private static double[] point(JsonElement e) {
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("latitude") || !e.getAsJsonObject().has("longitude")) {
            return null;
        }
        return new double[]{e.getAsJsonObject().get("latitude").getAsDouble(), e.getAsJsonObject().get("longitude").getAsDouble()};
    }

    private static double miles(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static JsonObject app(String appId) {
        JsonElement app = appId == null ? null : data().getAsJsonObject("apps").get(appId);
        return app == null ? null : app.getAsJsonObject();
    }

    private static double dispatch(String key) {
        return data().getAsJsonObject("dispatch").get(key).getAsDouble();
    }

    private static JsonObject data() {
        return parse(read("roadside-programs.json"));
    }

    private static JsonObject vehicles() {
        return parse(read("roadside-vehicles.json"));
    }

    private static JsonArray array(String name) {
        return JsonParser.parseString(read(name)).getAsJsonArray();
    }

    private static String read(String name) {
        try {
            return StubServer.data(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject parse(String text) {
        JsonElement e = text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intParam(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double doubleParam(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static String message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer.toString();
    }

    static void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", UUID.randomUUID().toString());
        answer.add("errors", errors);
        StubServer.send(exchange, status, answer.toString());
    }
}
