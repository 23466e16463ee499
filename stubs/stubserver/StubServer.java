/*
 * Stand-in for the maker's cloud servers (not the real service): one small HTTP server on this
 * machine's loopback, on a port chosen at start. Each API that the app calls registers a handler
 * under its path; the handlers keep their state in memory. Started by the start command and by the
 * tests that need it; the system property "caldator.cloud.url" then holds its base URL, and the
 * code's server settings point there.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class StubServer {

    public static final String URL_PROPERTY = "caldator.cloud.url";

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once and registers every API's handlers; returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Each API's handlers are added here, one line a part.
            AppCloudHandler h = new AppCloudHandler(); handle("/app/", h); handle("/appInit/", h);
            handle(com.tuya.smart.standin.TuyaFiles.PREFIX, new com.tuya.smart.standin.TuyaFiles());
            FryerCloud.register();
            handle("/ld/", new LdAccountHandler());
            RobotCloudHandler.register();
            RobotCoreCloud.register();
            TuyaRobotCloud.register();
            LdsSetupRobot.start();
            server.start();
            System.setProperty(URL_PROPERTY, url());
        }
        return url();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** Base URL, without a trailing slash, e.g. http://127.0.0.1:41234 */
    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for every request whose path starts with the prefix. */
    public static void handle(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
