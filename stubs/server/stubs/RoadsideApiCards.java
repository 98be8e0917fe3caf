/*
 * Stand-in for the card services the roadside SDK calls: the card service's OAuth token endpoint
 * (https://auth-dv.vendor-two.example/auth/oauth/v2/token, client-credentials grant with a Basic
 * header), its card check (https://cards-stest.vendor-two.example/CardService.svc/paymentcarddetails,
 * with that token as Bearer) and the tokenizer's ValidateAndTokenize
 * (https://tokenizer[-stest].{service-platform,vendor-two}.example/EnterpriseTokenizerService/...).
 * It is not those services and checks no real card: every card is "not accepted" (400 with
 * {"Error", "ErrorCode", "errors":[{"message"}]}) unless a test has called setCardsAccepted(true);
 * an accepted card is answered from what the app sent (brand from the first digit, masked number,
 * a new token reference). Tokens it hands out are kept in memory.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers POST requests on three paths with fixed-shape JSON. The token path issues a random "ct-"
 * token and keeps it in TOKENS. The card path wants a Bearer token from that set, while the
 * tokenizer path takes any non-empty Bearer value. Both give 400 "not accepted" until
 * setCardsAccepted(true).
 */
public final class RoadsideApiCards implements HttpHandler {

    /** Host and path of the card token endpoint (the customer API has the same path on its own host). */
    public static final String TOKEN_ROUTE = "auth-dv.vendor-two.example/auth/oauth/v2/";
    public static final String CARD_PATH = "/CardService.svc/";
    public static final String TOKENIZER_PATH = "/EnterpriseTokenizerService/";

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static volatile boolean cardsAccepted;

    /** Whether cards are accepted; false (not accepted) until a test sets it. */
    public static void setCardsAccepted(boolean accepted) {
        cardsAccepted = accepted;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!"POST".equals(exchange.getRequestMethod())) {
            RoadsideApi.error(exchange, 405, "POST only");
        } else if (path.startsWith("/auth/oauth/v2/token")) {
            // Any non-empty Basic value gets a token and the body is never read, so grant_type and
            // the client credentials go unchecked, unlike an OAuth 2.0 token endpoint, which
            // requires grant_type and rejects unknown clients.
            if (!auth.startsWith("Basic ") || auth.substring(6).trim().isEmpty()) {
                StubServer.send(exchange, 401, RoadsideApi.message("Client credentials are required"));
                return;
            }
            String token = "ct-" + UUID.randomUUID();
            TOKENS.add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "Bearer");
            // expires_in is announced but TOKENS is never pruned, so a token stays valid for the
            // life of the process, unlike an OAuth server, which stops accepting it once it
            // expires.
            answer.addProperty("expires_in", 3600);
            StubServer.send(exchange, 200, answer.toString());
        } else if (path.startsWith(CARD_PATH)) {
            if (!auth.startsWith("Bearer ") || !TOKENS.contains(auth.substring(7))) {
                RoadsideApi.error(exchange, 401, "The card service token is missing or invalid");
                return;
            }
            if (!cardsAccepted) {
                notAccepted(exchange);
                return;
            }
            JsonElement body = JsonParser.parseString(StubServer.body(exchange));
            JsonObject card = body.isJsonObject() && body.getAsJsonObject().has("Payload")
                    ? body.getAsJsonObject().getAsJsonObject("Payload") : new JsonObject();
            String number = card.has("CardNumber") ? card.get("CardNumber").getAsString() : "";
            JsonObject payload = new JsonObject();
            payload.addProperty("TokenRefGuid", UUID.randomUUID().toString());
            payload.addProperty("MaskedCardNumber", "************" + number.substring(Math.max(0, number.length() - 4)));
            payload.addProperty("CardBrand", brand(number));
            payload.addProperty("PurchaseCardLevel3Indicator", "false");
            JsonObject answer = new JsonObject();
            answer.add("Payload", payload);
            StubServer.send(exchange, 200, answer.toString());
        } else if (path.startsWith(TOKENIZER_PATH)) {
            if (!auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty() || "null".equals(auth.substring(7))) {
                RoadsideApi.error(exchange, 401, "An access token is required");
                return;
            }
            if (!cardsAccepted) {
                notAccepted(exchange);
                return;
            }
            JsonObject ref = new JsonObject();
            ref.addProperty("_ref", UUID.randomUUID().toString());
            JsonObject properties = new JsonObject();
            properties.add("validateAndTokenizeRsExt", ref);
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "object");
            answer.addProperty("additionalProperties", false);
            answer.add("properties", properties);
            StubServer.send(exchange, 200, answer.toString());
        } else {
            RoadsideApi.error(exchange, 404, "No such endpoint: " + path);
        }
    }

    private static void notAccepted(HttpExchange exchange) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", "Card not accepted");
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.addProperty("Error", "Card not accepted");
        answer.addProperty("ErrorCode", "CARD_NOT_ACCEPTED");
        answer.add("errors", errors);
        StubServer.send(exchange, 400, answer.toString());
    }

    private static String brand(String number) {
        switch (number.isEmpty() ? ' ' : number.charAt(0)) {
            case '3': return "AMEX";
            case '4': return "VISA";
            case '5': return "MASTERCARD";
            case '6': return "DISCOVER";
            default: return "UNKNOWN";
        }
    }
}
