package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.draleza.sdk.pay.google.util.PlayAccount;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.standin.GameApiServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SzPayTest extends SdkTestBase {

    /** Every _payCallBack message Unity received, in order. */
    private List<JSONObject> payResults() {
        List<JSONObject> results = new ArrayList<>();
        String text = unity();
        String start = "SzSDK._payCallBack(";
        // Searching again from from + 1 finds each callback exactly once. Each message runs from
        // the opening parenthesis to the next ')' that is followed by a newline.
        for (int from = text.indexOf(start); from >= 0; from = text.indexOf(start, from + 1)) {
            try {
                results.add(new JSONObject(text.substring(from + start.length(), text.indexOf(")\n", from))));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return results;
    }

    private JSONObject payResult(int code) throws InterruptedException {
        // Returns the first message with that code, after waiting up to ten seconds for one to
        // arrive.
        waitFor(() -> payResults().stream().anyMatch(r -> r.optInt("code") == code));
        return payResults().stream().filter(r -> r.optInt("code") == code).findFirst().get();
    }

    @Test
    public void aPayBeforeLoginDoesNothing() throws Exception {
        initSdk();
        SzSDKUnityBridge.pay(game, "role-1", "gem_pack_small", "Hero", 1, "x");
        idle();
        // Half a second, with the looper run before and after, gives the pay call time to reach
        // the server if it were going to.
        Thread.sleep(500);
        idle();
        assertFalse(server.paths.contains("payment/createOrder"));
        // Only the heartbeat's order check (11006) may answer; the pay itself gives no result.
        assertFalse(payResults().stream().anyMatch(r -> r.optInt("code") != 11006));
    }

    @Test
    public void anUnpaidPurchaseCancelsTheOrderAndFails() throws Exception {
        initSdk();
        guestLogin();
        SzSDKUnityBridge.pay(game, "role-1", "gem_pack_small", "Hero", 1, "x");
        JSONObject result = payResult(11004);
        waitFor(() -> server.paths.contains("payment/cancelOrder"));
        // The first order is stored under SZ1. It must name the product and the guid of the user
        // logged in on disk, and it must be cancelled. The failed result carries no orderId.
        JSONObject order = server.orders.getJSONObject("SZ1");
        assertEquals("gem_pack_small", order.getString("productId"));
        assertEquals(SzUserInfo.readCurrentUserInfoFromDisk().getGuid(), order.getString("guid"));
        assertEquals(GameApiServer.ORDER_CANCELLED, order.getInt("orderStatus"));
        assertFalse(result.has("orderId"));
    }

    @Test
    public void checkOrderWithNothingHeld() throws Exception {
        initSdk();
        guestLogin();
        SzSDKUnityBridge.checkOrder(game);
        payResult(11006);
        // With nothing held there is nothing to verify, so verifyPayment must not be called.
        assertFalse(server.paths.contains("payment/verifyPayment"));
    }

    @Test
    public void checkOrderVerifiesAndConsumesAHeldPurchase() throws Exception {
        initSdk();
        guestLogin();
        String guid = SzUserInfo.readCurrentUserInfoFromDisk().getGuid();
        String orderId = createOrder(guid, "gem_pack_large");
        // A held purchase with token GPA.1234, whose payload ties it to this app, user, product
        // and server order, as an earlier purchase that never finished would leave it.
        PlayAccount.own("gem_pack_large", "GPA.1234", new JSONObject().put("appId", APP_ID).put("guid", guid)
                .put("productId", "gem_pack_large").put("szOrderId", orderId).put("paymentMethod", 2)
                .put("realCurrency", "USD").put("realAmount", "4.99").toString());

        SzSDKUnityBridge.checkOrder(game);
        // Code 1 comes back with the order and the product. The server order is then paid, with
        // GPA.1234 as its outer id. No purchase is left held, so it was consumed.
        JSONObject result = payResult(1);
        assertEquals(orderId, result.getString("orderId"));
        assertEquals("gem_pack_large", result.getString("productId"));
        assertEquals(GameApiServer.ORDER_PAID, server.orders.getJSONObject(orderId).getInt("orderStatus"));
        assertEquals("GPA.1234", server.orders.getJSONObject(orderId).getString("outerOrderId"));
        assertEquals(0, PlayAccount.owned());
    }

    /** An order that an earlier session created on the server before its purchase went through. */
    private String createOrder(String guid, String productId) throws Exception {
        // setDoOutput makes this a POST that carries the guid and the product as JSON. The reply's
        // data.orderId is the new order's id.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "v1/payment/createOrder").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("guid", guid).put("productId", productId).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole body at once.
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getString("orderId");
        }
    }
}
