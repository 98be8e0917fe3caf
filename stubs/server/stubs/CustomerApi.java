/*
 * Stand-in for the customer API that JavaServicesNetworkRequest calls on https://api.example: its
 * OAuth token endpoint (/auth/oauth/v2/token, client-credentials grant with a Basic client header)
 * and the customer endpoints under /mobile/MobileApps/ARS/Mobile_Consumer/ (registerCustomer,
 * myVehicle, addVehicle, addRVVehicle, addTowableVehicle, deleteVehicle and the goodsam lookups
 * getLengthOrClass, getEngineManufacturer, getEngineLocation, getRVType). It is not that service:
 * members (keyed by mobile number) and their vehicles live in memory, made from what the app sent;
 * a VIN is checked by its check digit and decoded (maker, model, year) with stubs/data/customer-api.json,
 * which also holds the goodsam lookup lists. Errors answer as the app reads them: {"errorCode", "errorMessage"}.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CustomerApi implements HttpHandler {

    public static final String HOST = "api.example";
    public static final String TOKEN_PATH = "/auth/oauth/v2/token";
    public static final String BASE_PATH = "/mobile/MobileApps/ARS/Mobile_Consumer/";

    private static final String VIN_CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ";
    private static final String VIN_VALUES = "012345678912345678123457923456789";
    private static final int[] VIN_WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
    /** Days before its expiry from which a vehicle's coverage "will expire". */
    private static final int WILL_EXPIRE_DAYS = 30;

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Map<String, JsonObject> MEMBERS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> LAST_REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static JsonObject data;

    /** The last body the app sent to an endpoint ("registerCustomer", ...), or null. */
    public static JsonObject lastRequest(String endpoint) {
        return LAST_REQUESTS.get(endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        String path = exchange.getRequestURI().getPath();
        if (!HOST.equals(host)) {
            StubServer.send(exchange, 404, "{\"error\":\"no stand-in for " + host + path + "\"}");
        } else if (path.equals(TOKEN_PATH)) {
            token(exchange);
        } else if (!TOKENS.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""))) {
            StubServer.send(exchange, 401, "{\"code\":\"401\",\"errorCode\":\"401\",\"errorMessage\":\"Invalid or missing access token\"}");
        } else {
            String endpoint = path.substring(BASE_PATH.length());
            JsonObject request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
            LAST_REQUESTS.put(endpoint, request);
            answer(exchange, endpoint, request);
        }
    }

    /**
     * Accepts any Basic header whose id and secret are both non-empty, and ignores any scope in
     * the body; a real OAuth 2.0 token endpoint checks the client's credentials before it issues a
     * token.
     */
    private void token(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] client = auth.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2)
                : new String[0];
        if (!body.contains("grant_type=client_credentials")) {
            StubServer.send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
        } else if (client.length != 2 || client[0].isEmpty() || client[1].isEmpty()) {
            StubServer.send(exchange, 401, "{\"error\":\"invalid_client\"}");
        } else {
            String token = UUID.randomUUID().toString();
            TOKENS.add(token);
            // The token is kept until the server stops and is never dropped after the 3600 seconds
            // that expires_in announces, whereas an OAuth 2.0 token is meant to lapse then.
            StubServer.send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,\"scope\":\"customer\"}");
        }
    }

    private void answer(HttpExchange exchange, String endpoint, JsonObject request) throws IOException {
        switch (endpoint) {
            case "registerCustomer":
                registerCustomer(exchange, request);
                break;
            case "myVehicle":
                JsonObject member = member(request);
                if (member == null) {
                    error(exchange, 404, 1, "No member with this mobile number");
                } else {
                    StubServer.send(exchange, 200, vehicles(member).toString());
                }
                break;
            case "addVehicle":
                addVehicle(exchange, request, "AUTO");
                break;
            case "addRVVehicle":
                addVehicle(exchange, request, "RV");
                break;
            case "addTowableVehicle":
                addVehicle(exchange, request, "TOWABLE");
                break;
            case "deleteVehicle":
                deleteVehicle(exchange, request);
                break;
            case "getLengthOrClass":
            case "getEngineManufacturer":
            case "getEngineLocation":
            case "getRVType":
                lookup(exchange, endpoint, request);
                break;
            default:
                error(exchange, 404, 404, "Unknown endpoint " + endpoint);
        }
    }

    /**
     * A registration with a VIN makes (or updates) the member and adds the vehicle with a year of
     * coverage; isRenewal "Y" renews the member's vehicle with that VIN by a year from its expiry
     * (or from today when it has passed); without a VIN the member must exist (re-registration).
     * Each one renews the membership for a year.
     */
    private synchronized void registerCustomer(HttpExchange exchange, JsonObject request) throws IOException {
        String mobile = mobile(request);
        String vin = string(request, "vin");
        JsonObject member = MEMBERS.get(mobile);
        JsonObject answer = new JsonObject();
        if ("Y".equals(string(request, "isRenewal"))) {
            JsonObject vehicle = member == null ? null : findVehicle(member, vin, null);
            if (vehicle == null) {
                error(exchange, 404, 4, "No vehicle with this VIN for this member");
                return;
            }
            LocalDate from = LocalDate.parse(vehicle.get("expirationDate").getAsString());
            LocalDate next = (from.isBefore(LocalDate.now()) ? LocalDate.now() : from).plusYears(1);
            vehicle.addProperty("expirationDate", next.toString());
            answer.addProperty("nextExpirationDate", next.toString());
        } else if (!vin.isEmpty()) {
            JsonObject vehicle = decode(vin, string(request, "color"), "AUTO");
            if (vehicle == null) {
                error(exchange, 400, 3, "Invalid VIN");
                return;
            }
            if (mobile.length() != 10) {
                error(exchange, 400, 2, "Invalid mobile number");
                return;
            }
            if (member == null) {
                member = new JsonObject();
                member.addProperty("clientId", "client-" + NEXT_ID.getAndIncrement());
                member.add("vehicles", new JsonArray());
                MEMBERS.put(mobile, member);
            }
            if (findVehicle(member, vin, null) == null) {
                member.getAsJsonArray("vehicles").add(vehicle);
            }
        } else if (member == null) {
            error(exchange, 404, 1, "No member with this mobile number");
            return;
        }
        for (String key : new String[]{"firstName", "lastName", "email"}) {
            if (!string(request, key).isEmpty()) {
                member.addProperty(key, string(request, key));
            }
        }
        member.addProperty("memValidThru", LocalDate.now().plusYears(1).toString());
        answer.addProperty("memValidThru", member.get("memValidThru").getAsString());
        answer.addProperty("clientId", member.get("clientId").getAsString());
        StubServer.send(exchange, 200, answer.toString());
    }

    private synchronized void addVehicle(HttpExchange exchange, JsonObject request, String type) throws IOException {
        JsonObject member = member(request);
        JsonObject vehicle = decode(string(request, "vin"), string(request, "color"), type);
        if (member == null) {
            error(exchange, 404, 1, "No member with this mobile number");
        } else if (vehicle == null) {
            error(exchange, 400, 3, "Invalid VIN");
        } else if (findVehicle(member, string(request, "vin"), null) != null) {
            error(exchange, 409, 25, "This vehicle is already registered");
        } else {
            member.getAsJsonArray("vehicles").add(vehicle);
            StubServer.send(exchange, 200, vehicles(member).toString());
        }
    }

    private synchronized void deleteVehicle(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject member = member(request);
        JsonObject vehicle = member == null ? null
                : findVehicle(member, string(request, "vin"), string(request, "vehicleId"));
        if (vehicle == null) {
            error(exchange, 404, 4, "No such vehicle for this member");
            return;
        }
        for (Iterator<JsonElement> it = member.getAsJsonArray("vehicles").iterator(); it.hasNext(); ) {
            if (it.next() == vehicle) {
                it.remove();
            }
        }
        StubServer.send(exchange, 200, vehicles(member).toString());
    }

    /** The goodsam lookup lists; lengths or classes depend on the RV vehicle type sent. */
    private void lookup(HttpExchange exchange, String endpoint, JsonObject request) throws IOException {
        JsonElement list = data().getAsJsonObject("lookups").get(endpoint);
        if (endpoint.equals("getLengthOrClass")) {
            list = list.getAsJsonObject().get(string(request, "rvvehicleType"));
            if (list == null) {
                error(exchange, 400, 5, "Unknown RV vehicle type");
                return;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(endpoint.substring(3, 4).toLowerCase() + endpoint.substring(4), list);
        StubServer.send(exchange, 200, answer.toString());
    }

    /** The member's vehicles, with willExpire and warrantyExpired worked out for today. */
    private static JsonObject vehicles(JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement element : member.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject().deepCopy();
            LocalDate expiry = LocalDate.parse(vehicle.get("expirationDate").getAsString());
            vehicle.addProperty("warrantyExpired", expiry.isBefore(LocalDate.now()));
            vehicle.addProperty("willExpire", !expiry.isAfter(LocalDate.now().plusDays(WILL_EXPIRE_DAYS)) ? "Y" : "N");
            list.add(vehicle);
        }
        JsonObject answer = new JsonObject();
        answer.add("vinDetails", list);
        return answer;
    }

    /** A new vehicle from a VIN with a good check digit and a known maker, or null. */
    private static JsonObject decode(String vin, String color, String type) throws IOException {
        if (vin.length() != 17) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int index = VIN_CHARS.indexOf(vin.charAt(i));
            if (index < 0) {
                return null;
            }
            sum += (VIN_VALUES.charAt(index) - '0') * VIN_WEIGHTS[i];
        }
        // Every VIN must pass this check, although the check digit is required only of North
        // American VINs; other VINs may carry any character in the ninth place.
        char check = sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
        JsonElement make = data().getAsJsonObject("makes").get(vin.substring(0, 3));
        int yearCode = YEAR_CODES.indexOf(vin.charAt(9));
        if (vin.charAt(8) != check || make == null || yearCode < 0) {
            return null;
        }
        // Takes the latest year of the 30-year letter cycle that is not after next year; the rule
        // that a letter in the seventh place means 2010 or later is not applied.
        int year = 1980 + yearCode;
        while (year + 30 <= LocalDate.now().getYear() + 1) {
            year += 30;
        }
        JsonElement model = data().getAsJsonObject("models").get(vin.substring(0, 5));
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleID", String.valueOf(NEXT_ID.getAndIncrement()));
        vehicle.addProperty("vin", vin);
        vehicle.addProperty("year", String.valueOf(year));
        vehicle.addProperty("make", make.getAsString());
        vehicle.addProperty("model", model == null ? "" : model.getAsString());
        vehicle.addProperty("color", color);
        vehicle.addProperty("vehicleType", type);
        vehicle.addProperty("isPendingForRenewal", "N");
        vehicle.addProperty("expirationDate", LocalDate.now().plusYears(1).toString());
        return vehicle;
    }

    private static JsonObject findVehicle(JsonObject member, String vin, String vehicleId) {
        for (JsonElement element : member.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (vehicle.get("vin").getAsString().equals(vin)
                    || vehicle.get("vehicleID").getAsString().equals(vehicleId)) {
                return vehicle;
            }
        }
        return null;
    }

    private static JsonObject member(JsonObject request) {
        return MEMBERS.get(mobile(request));
    }

    /** The mobile number as digits, from mobileNumber or the goodsam mobileNbr. */
    private static String mobile(JsonObject request) {
        String mobile = string(request, "mobileNumber");
        return (mobile.isEmpty() ? string(request, "mobileNbr") : mobile).replaceAll("[^0-9]", "");
    }

    private static String string(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static void error(HttpExchange exchange, int status, int errorCode, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", String.valueOf(errorCode));
        answer.addProperty("errorMessage", message);
        StubServer.send(exchange, status, answer.toString());
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = JsonParser.parseString(StubServer.data("customer-api.json")).getAsJsonObject();
        }
        return data;
    }
}
