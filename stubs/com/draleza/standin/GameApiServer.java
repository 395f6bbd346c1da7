// Stand-in for the game's API server (a game server is not rebuilt here): a small HTTP server on
// 127.0.0.1 that answers the SDK's POST v1/<path> requests from what it was sent and its own state.
package com.draleza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.type.Value;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Serves the SDK's POST requests under /v1/ on a loopback port picked at start, loading accounts,
 * announcements, functions and gift codes from DATA_FILE and keeping players, bindings, orders,
 * push tokens and redeemed codes in memory. handle records each path, then builds the answer under
 * this object's lock, so concurrent requests change that state one at a time; any exception
 * becomes a code-500 body, and every reply goes out with HTTP status 200. Success replies carry
 * code 1 and an optional data object; data/collection bodies are read as MessagePack, every other
 * path as JSON. An order moves from created to paid through verifyPayment or to cancelled through
 * cancelOrder, and neither change is undone.
 */
public class GameApiServer {

    /** The server's starting data, beside this file. */
    public static final String DATA_FILE = "stubs/com/draleza/standin/server-data.json";

    private final HttpServer server;
    private final JSONObject data;
    /** The path of every request received, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /** Every analytics batch that data/collection received, as the JSON of its MessagePack map. */
    public final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static final int ORDER_CREATED = 1;
    public static final int ORDER_PAID = 2;
    public static final int ORDER_CANCELLED = 3;
    /** Orders by id: guid, productId, orderStatus and, once paid, the store's outerOrderId. */
    public final JSONObject orders = new JSONObject();
    /** The push token of each player, by guid. */
    public final JSONObject fcmTokens = new JSONObject();
    /** Gift codes already redeemed, with the game user that redeemed each. */
    private final JSONObject usedGiftCodes = new JSONObject();
    /** Game accounts by name: userName, password, userId, accessToken and, for some, mail. */
    private final JSONObject accounts;
    /** Players by guid, each with the accounts bound to it: accountType, thirdPartyId, thirdPartyNickname. */
    private final JSONObject players = new JSONObject();

    public GameApiServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        accounts = data.getJSONObject("accounts");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                GameApiServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /** The base URL the SDK is pointed at: it ends with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stops, letting the requests being answered finish first. */
    public void stop() {
        server.stop(1);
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
            case "user/register":
                if (accounts.has(request.getString("userName"))) {
                    return error(2008003, "account already registered");
                }
                JSONObject account = new JSONObject().put("userName", request.getString("userName"))
                        .put("password", request.getString("password"))
                        .put("userId", "u" + (accounts.length() + 1)).put("accessToken", newId());
                accounts.put(account.getString("userName"), account);
                return ok(userData(account));
            case "user/login":
                account = accounts.optJSONObject(request.getString("userName"));
                if (account == null) {
                    return error(2008110, "unknown account");
                }
                if (!account.getString("password").equals(request.getString("password"))) {
                    return error(2008111, "wrong password");
                }
                return ok(userData(account));
            case "user/forgetPassword":
                for (Iterator<String> names = accounts.keys(); names.hasNext(); ) {
                    if (request.getString("mail").equalsIgnoreCase(accounts.getJSONObject(names.next()).optString("mail"))) {
                        return ok(null);
                    }
                }
                return error(2008126, "unknown mail");
            case "game/login":
                return gameLogin(request);
            case "game/bindAccount":
                return bindAccount(request);
            case "gmtool/msg/getAnnounce":
                JSONArray list = new JSONArray();
                JSONArray announcements = data.getJSONArray("announcements");
                for (int i = 0; i < announcements.length(); i++) {
                    JSONObject announcement = new JSONObject(announcements.getJSONObject(i).toString());
                    JSONArray bodies = announcement.getJSONArray("messageBodyList");
                    JSONArray inLanguage = new JSONArray();
                    for (int j = 0; j < bodies.length(); j++) {
                        if (bodies.getJSONObject(j).getInt("languageId") == request.getInt("languageId")) {
                            inLanguage.put(bodies.getJSONObject(j));
                        }
                    }
                    list.put(announcement.put("messageBodyList", inLanguage));
                }
                return ok(new JSONObject().put("annList", list));
            case "gmtool/func/get":
                return ok(new JSONObject().put("functionInfoList", data.getJSONArray("functions")));
            case "gmtool/gift/useActivationCode":
                String code = request.getString("activationCode");
                if (!data.getJSONObject("giftCodes").has(code)) {
                    return error(2005001, "unknown gift code");
                }
                if (usedGiftCodes.has(code)) {
                    return error(2005002, "gift code already used");
                }
                usedGiftCodes.put(code, request.getString("gameUserId"));
                return ok(new JSONObject().put("activationCode", code).put("reward", data.getJSONObject("giftCodes").getString(code)));
            case "game/updateFCM":
                if (!players.has(request.getString("guid"))) {
                    return error(2001122, "unknown player");
                }
                fcmTokens.put(request.getString("guid"), request.getString("fcmToken"));
                return ok(null);
            case "payment/createOrder":
                String orderId = "SZ" + (orders.length() + 1);
                orders.put(orderId, new JSONObject().put("guid", request.getString("guid"))
                        .put("productId", request.getString("productId")).put("orderStatus", ORDER_CREATED));
                return ok(new JSONObject().put("orderId", orderId).put("orderStatus", ORDER_CREATED));
            case "payment/verifyPayment":
                JSONObject order = orders.optJSONObject(request.getString("orderId"));
                JSONObject extra = request.getJSONObject("extra");
                if (order == null || order.getInt("orderStatus") == ORDER_CANCELLED
                        || !order.getString("productId").equals(extra.optString("productId"))) {
                    return error(2003104, "payment not accepted");
                }
                order.put("orderStatus", ORDER_PAID).put("outerOrderId", extra.getString("outerOrderId"));
                return ok(new JSONObject().put("orderId", request.getString("orderId")).put("orderStatus", ORDER_PAID));
            case "payment/cancelOrder":
                order = orders.optJSONObject(request.getString("orderId"));
                if (order == null || order.getInt("orderStatus") == ORDER_PAID) {
                    return error(2003105, "order cannot be cancelled");
                }
                order.put("orderStatus", ORDER_CANCELLED);
                return ok(null);
            default:
                return error(404, "unknown path " + path);
        }
    }

    /**
     * Signs a player in with the account named by accountType and thirdPartyId: a guest is found
     * again by extra.guid, any other account by its binding; an unknown one becomes a new player.
     */
    private JSONObject gameLogin(JSONObject request) throws Exception {
        int type = request.getInt("accountType");
        String guid;
        if (type == 1) {
            guid = request.getJSONObject("extra").optString("guid");
            if (!players.has(guid)) {
                guid = newId();
                players.put(guid, new JSONArray());
            }
        } else {
            if (!tokenValid(type, request)) {
                return error(2001122, "token expired");
            }
            guid = boundPlayer(type, request.getString("thirdPartyId"));
            if (guid == null) {
                guid = newId();
                players.put(guid, new JSONArray().put(binding(type, request)));
            }
        }
        if (!request.optString("fcmToken").isEmpty()) {
            fcmTokens.put(guid, request.getString("fcmToken"));
        }
        JSONObject data = new JSONObject().put("guid", guid).put("sessionId", newId())
                .put("bindList", bindList(guid));
        return ok(data);
    }

    /** Binds the account to the player guid, unless it is bound to a player already. */
    private JSONObject bindAccount(JSONObject request) throws Exception {
        int type = request.getInt("accountType");
        String guid = request.getString("guid");
        if (!players.has(guid) || !tokenValid(type, request)) {
            return error(2001122, "token expired");
        }
        if (boundPlayer(type, request.getString("thirdPartyId")) != null) {
            return error(2002003, "account already bound");
        }
        players.getJSONArray(guid).put(binding(type, request));
        return ok(new JSONObject().put("bindList", bindList(guid)));
    }

    private boolean tokenValid(int type, JSONObject request) throws Exception {
        String token = request.optString("accessToken");
        if (type != 2) {
            return !token.isEmpty();
        }
        JSONObject account = accountById(request.optString("thirdPartyId"));
        return account != null && account.getString("accessToken").equals(token);
    }

    /** The game account with this userId, or null. */
    private JSONObject accountById(String userId) throws Exception {
        for (Iterator<String> names = accounts.keys(); names.hasNext(); ) {
            JSONObject account = accounts.getJSONObject(names.next());
            if (account.getString("userId").equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject binding(int type, JSONObject request) throws Exception {
        String nickname = request.getString("thirdPartyId");
        JSONObject account = type == 2 ? accountById(nickname) : null;
        if (account != null) {
            nickname = account.getString("userName");
        }
        return new JSONObject().put("accountType", type).put("thirdPartyId", request.getString("thirdPartyId"))
                .put("thirdPartyNickname", nickname);
    }

    private String boundPlayer(int type, String thirdPartyId) throws Exception {
        for (Iterator<String> guids = players.keys(); guids.hasNext(); ) {
            String guid = guids.next();
            JSONArray bindings = players.getJSONArray(guid);
            for (int i = 0; i < bindings.length(); i++) {
                JSONObject binding = bindings.getJSONObject(i);
                if (binding.getInt("accountType") == type && binding.getString("thirdPartyId").equals(thirdPartyId)) {
                    return guid;
                }
            }
        }
        return null;
    }

    private JSONArray bindList(String guid) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray bindings = players.getJSONArray(guid);
        for (int i = 0; i < bindings.length(); i++) {
            list.put(new JSONObject().put("accountType", bindings.getJSONObject(i).getInt("accountType"))
                    .put("thirdPartyNickname", bindings.getJSONObject(i).getString("thirdPartyNickname")));
        }
        return list;
    }

    private static JSONObject userData(JSONObject account) throws Exception {
        return new JSONObject().put("userId", account.getString("userId"))
                .put("userName", account.getString("userName")).put("accessToken", account.getString("accessToken"));
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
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
