// Stand-in for the vocabulary server that AppConfig.LIST_URL names, which can't be had here. It
// listens on this machine and answers a POST to /vocabulary/api/list.php with every word of a JSON
// data file ({"words":[{"word", "meaning1", ...}, ...]}), read anew for each request.
package com.example.vocabulary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class VocabularyServer {
    private final File words;
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    public VocabularyServer(File words) {
        this.words = words;
    }

    /** Starts on a free loopback port and returns the URL that AppConfig.LIST_URL takes. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vocabulary/api/list.php", this::list);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vocabulary/api/list.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests have reached the list. */
    public int requests() {
        return requests.get();
    }

    private void list(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply.put("status", false);
            } else {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(words.toPath()), StandardCharsets.UTF_8));
                reply.put("status", true);
                reply.put("response", new JSONObject().put("result", data.getJSONArray("words")));
            }
        } catch (Exception e) {
            status = 500;
            reply = new JSONObject();
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
