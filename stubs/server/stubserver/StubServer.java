/*
 * Stand-in for the app maker's API server (ad switch config per channel, game address and a plain
 * game page) and for a weather service (current weather per city). A plain local server, JDK only.
 *
 *   GET /api/switch?channel=&type=  -> the channel's entry in data/switch_config.json
 *   GET /api/game                   -> {"url":"http://<host>/game/index.html"}
 *   GET /game/index.html            -> a plain page
 *   GET /api/weather?city=          -> the city's entry in data/weather.json
 * Unknown channel, city or path -> 404. Data dir: system property "stubs.dir" (default "stubs") + "/data".
 * Run: java stubserver.StubServer [port]   (default 18080)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String GAME_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>小游戏</title></head><body><h2>小游戏</h2><p>点一点，醒醒神。</p></body></html>";

    private final HttpServer mServer;

    private StubServer(HttpServer server) {
        mServer = server;
    }

    public static StubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return new StubServer(server);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("StubServer listening on http://localhost:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = null;
        String type = JSON;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/switch":
                body = lookup("switch_config.json", param(exchange, "channel"));
                break;
            case "/api/weather":
                body = lookup("weather.json", param(exchange, "city"));
                break;
            case "/api/game":
                body = "{\"url\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/game/index.html\"}";
                break;
            case "/game/index.html":
                body = GAME_PAGE;
                type = HTML;
                break;
        }
        int code = body == null ? 404 : 200;
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String param(HttpExchange exchange, String name) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    /**
     * Data files are one JSON object with each entry on its own line: "key": {...},
     * Returns the entry's object text, or null when the key is absent.
     */
    private static String lookup(String file, String key) throws IOException {
        String prefix = "\"" + key + "\":";
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", file),
                StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length(), line.lastIndexOf('}') + 1).trim();
            }
        }
        return null;
    }
}
