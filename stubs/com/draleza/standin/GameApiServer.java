// Stand-in for the game's API server (a game server is not rebuilt here): a small HTTP server on
// 127.0.0.1 that answers the SDK's POST v1/<path> requests from what it was sent and its own state.
package com.draleza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.type.Value;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameApiServer {

    private final HttpServer server;
    /** The path of every request received, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /** Every analytics batch that data/collection received, as the JSON of its MessagePack map. */
    public final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<JSONObject>());

    public GameApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    /** The base URL the SDK is pointed at: it ends with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/".length());
        byte[] body = readAll(exchange.getRequestBody());
        paths.add(path);
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(path, body);
            }
        } catch (Exception e) {
            answer = error(500, "bad request: " + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, byte[] body) throws Exception {
        if (path.equals("data/collection")) {
            Value batch = new MessagePack().read(body);
            batches.add(new JSONObject(batch.toString()));
            return ok(null);
        }
        JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
        switch (path) {
            case "user/systemTime":
                return ok(null).put("systemTime", System.currentTimeMillis() / 1000);
            default:
                return error(404, "unknown path " + path + " " + request.length());
        }
    }

    static JSONObject ok(Object data) throws Exception {
        JSONObject answer = new JSONObject().put("code", 1).put("message", "Success");
        return data == null ? answer : answer.put("data", data);
    }

    static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
