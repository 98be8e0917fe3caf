/*
 * Stand-in for the servers that the app names by https host (the roadside backend, its token and
 * card services, the customer API and the Google web services). It is not those servers: it listens
 * with HTTPS on port 443 of the loopback address that the build's hosts file gives every host the
 * code names (one address per checkout), and each area of the stand-in answers from what the app
 * sent and from the small data files in stubs/data. Tests and the start command call start().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();
    private static HttpsServer server;

    private StubServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        // Each area of the stand-in registers the path prefixes it answers, one line each.
        // A key without a leading "/" is "host/path": it is for that host only, so it comes first.
        ROUTES.put(RoadsideApiCards.TOKEN_ROUTE, new RoadsideApiCards());
        ROUTES.put(CustomerApi.TOKEN_PATH, new CustomerApi());
        ROUTES.put(CustomerApi.BASE_PATH, new CustomerApi());
        ROUTES.put("/maps/api/", new GoogleApis());
        ROUTES.put(RoadsideApi.BASE_PATH, new RoadsideApi());
        ROUTES.put(RoadsideApiCards.CARD_PATH, new RoadsideApiCards());
        ROUTES.put(RoadsideApiCards.TOKENIZER_PATH, new RoadsideApiCards());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs/server.p12"))) {
            keyStore.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The loopback address that the build's hosts file gives the servers' hosts. */
    private static String address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts == null ? "127.0.0.1" : Files.readAllLines(Paths.get(hosts)).get(0).split(" ")[0];
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String hostPath = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "") + path;
        try {
            for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
                if ((route.getKey().startsWith("/") ? path : hostPath).startsWith(route.getKey())) {
                    route.getValue().handle(exchange);
                    return;
                }
            }
            send(exchange, 404, "{\"error\":\"no stand-in for " + path + "\"}");
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** Reads the request body as text. */
    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Sends a JSON (or other text) answer and closes the exchange. */
    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/xml" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a data file of the stand-in from stubs/data (on the test class path under stubs/). */
    public static String data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
