/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): serves the cloud's stored files (robot
 * map and route files) on the loopback stand-in server under /tuya-files/BUCKET/FILE, which is
 * where ITuyaSweeperKit.getCloudFileUrl points.
 */
package com.tuya.smart.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

public final class TuyaFiles implements HttpHandler {
    public static final String PREFIX = "/tuya-files/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(PREFIX.length());
        byte[] body = TuyaCloud.get().files.get(key);
        if (body == null) {
            body = ("no such file: " + key).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
