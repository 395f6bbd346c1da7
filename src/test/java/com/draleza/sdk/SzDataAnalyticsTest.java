package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.file.SzBaseFileService;
import com.draleza.sdk.module.SzLanguage;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.sdk.utility.SzLanguageManage;
import com.draleza.sdk.utility.SzResourceManage;
import com.draleza.sdk.utility.SzUtility;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SzDataAnalyticsTest extends SdkTestBase {

    /** Every event the stand-in server has received, in order. */
    private List<JSONObject> events() throws Exception {
        // Flattens the logMessageList of every recorded batch in arrival order. The batches are
        // copied first, so the loop reads a fixed list even if more arrive meanwhile.
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject batch : new ArrayList<>(server.batches)) {
            JSONArray list = batch.getJSONArray("logMessageList");
            for (int i = 0; i < list.length(); i++) {
                events.add(list.getJSONObject(i));
            }
        }
        return events;
    }

    /**
     * Returns the first event with that act, or null when none has arrived yet.
     */
    private JSONObject event(String act) throws Exception {
        for (JSONObject event : events()) {
            if (event.getString("act").equals(act)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Events leave in batches of five, so the game's later events carry the earlier ones out: logs
     * more until the server has the given acts.
     */
    private void logUntilReceived(String... acts) throws Exception {
        // Sends up to 40 filler events, 150 ms apart, each with its own detail i. The loop stops
        // as soon as every act is on the server, and waitFor then asserts that it got there.
        for (int i = 0; i < 40 && !received(acts); i++) {
            SzSDKUnityBridge.logSpecialDetail(game, 1, 2, 3, "filler", "" + i);
            idle();
            Thread.sleep(150);
        }
        waitFor(() -> received(acts));
    }

    private boolean received(String... acts) {
        // Wraps any JSON failure in an AssertionError so this check fits a BooleanSupplier, which
        // cannot throw checked exceptions.
        try {
            for (String act : acts) {
                if (event(act) == null) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eventsReachTheServerAsSignedMessagePackBatches() throws Exception {
        initSdk();
        SzSDKUnityBridge.setDataAnalyticsConfig(game, "role-9", 4, 1700000000);
        // Characters of three bytes each cross the buffer file's 1024-byte read chunks.
        String stars = new String(new char[700]).replace('\0', '\u661f');
        // The 700 characters take 2100 UTF-8 bytes, so this note spans three chunks. Both chunk
        // edges, 1024 and 2048, fall inside a character, since neither is a multiple of 3.
        SzSDKUnityBridge.logSpecialDetail(game, 10, 20, 3, "note", stars);
        SzSDKUnityBridge.logExplorer(game, 10, 20, 3, "v1", 2);
        SzSDKUnityBridge.logLevelUp(game, 10, 20, 3);
        SzSDKUnityBridge.logRecharge(game, 10, 20, 3, "order-1", "gem_pack", 4.99, 2);
        SzSDKUnityBridge.logUpgrade(game, 10, 20, 3, "castle", "tower", "1", "1", "2");
        SzSDKUnityBridge.logTutorialStep(game, 10, 20, 3, 6);
        SzSDKUnityBridge.logFinanceCash(game, 10, 20, 3, "gold", 5, 50, 1);
        // The test never logs activate itself; the SDK adds it. Its uid 'unknow', checked below,
        // shows it was recorded before setDataAnalyticsConfig gave role-9.
        logUntilReceived("activate", "explorer", "Levelup", "FB_Credit", "upgrade", "tutorial-step", "finance_cash");
        // The long note must come back whole in some event's tid, so every character split across
        // a chunk edge was put back together.
        assertTrue(events().stream().anyMatch(event -> stars.equals(event.optString("tid"))));
        // The explorer item must not carry the key baseband with an empty value in the key:value|
        // form.
        assertFalse(event("explorer").getString("item").contains("baseband:|"));

        // The recharge event maps order, product, amount and count to tid, item, value and value2.
        // It also carries uid, areaId and rtime from setDataAnalyticsConfig, gameId 7 from
        // initSdk, and the logged level.
        JSONObject recharge = event("FB_Credit");
        assertEquals("order-1", recharge.getString("tid"));
        assertEquals("gem_pack", recharge.getString("item"));
        assertEquals(4.99, recharge.getDouble("value"), 0.0001);
        assertEquals(2, recharge.getInt("value2"));
        assertEquals("role-9", recharge.getString("uid"));
        assertEquals(4, recharge.getInt("areaId"));
        assertEquals(7, recharge.getInt("gameId"));
        assertEquals(1700000000, recharge.getInt("rtime"));
        assertEquals(3, recharge.getInt("level"));
        assertEquals("objective:castle|item:tower|", event("upgrade").getString("tid"));
        assertEquals("fromlevel:1|changelev:1|targetlev:2|", event("upgrade").getString("item"));
        assertEquals("gold:5", event("finance_cash").getString("tid"));
        assertEquals("unknow", event("activate").getString("uid"));

        // Each batch must be signed with HMAC-SHA1 under the app secret. The signed text joins
        // appId, the message list as SzUtility.arrayToString writes it, and the timestamp, in
        // query-string form. %040x pads the digest to 40 hex digits, so a digest that starts with
        // a zero byte still matches.
        for (JSONObject batch : new ArrayList<>(server.batches)) {
            ArrayList<Object> list = new ArrayList<Object>(SzUtility.jsonArrayToList(batch.getJSONArray("logMessageList")));
            String signed = "appId=" + batch.getInt("appId") + "&logMessageList=" + SzUtility.arrayToString(list)
                    + "&timestamp=" + batch.getLong("timestamp");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET.getBytes("UTF-8"), "HmacSHA1"));
            String expected = String.format("%040x", new BigInteger(1, mac.doFinal(signed.getBytes("UTF-8"))));
            assertEquals(expected, batch.getString("sign"));
        }
    }

    @Test
    public void aBatchRefusedForNoNetworkIsKeptAndSentAgain() throws Exception {
        initSdk();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the send is refused and the batch is written under send_fail.
        // list() is null until that directory exists, so the loop logs load steps until a file
        // appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        File sendFail = new File(SzBaseFileService.getDataStorageDir() + "/dataAnalytics/send_fail");
        for (int i = 0; i < 20 && (sendFail.list() == null || sendFail.list().length == 0); i++) {
            SzSDKUnityBridge.logLoadStep(game, 1, 2, 3, "step-" + i);
            idle();
            Thread.sleep(150);
        }
        // Exactly one batch file is expected. After a short wait the server must still lack
        // load_step, so nothing got through.
        waitFor(() -> sendFail.list() != null && sendFail.list().length == 1);
        Thread.sleep(300);
        assertFalse(received("load_step"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A resend that the server refuses with HTTP 503 keeps the batch too.
        AtomicInteger refused = new AtomicInteger();
        // A second server on a free local port answers every request with 503 and no body, and
        // counts each attempt.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            refused.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        busy.start();
        SzSdkConfigDm.setApiService("http://127.0.0.1:" + busy.getAddress().getPort() + "/");
        // Pausing and stopping the game's activity sets off the resend here. The file count
        // staying at one shows that a refused resend keeps the batch.
        controller.pause().stop();
        waitFor(() -> refused.get() > 0);
        Thread.sleep(300);
        busy.stop(0);
        assertEquals(1, sendFail.list().length);

        SzSdkConfigDm.setApiService(server.url());
        controller.start();
        waitFor(() -> received("load_step") && sendFail.list().length == 0);
    }

    @Test
    public void anItemMapOverFiveHundredCharactersIsSplitOverSeveralEvents() throws Exception {
        initSdk();
        // The 60 entries item_10 to item_69, with values 1000 to 1069, are written as for example
        // item_10:1000|. That is 13 characters each, 780 in all, which needs two events of under
        // 500 characters.
        JSONObject items = new JSONObject();
        for (int i = 0; i < 60; i++) {
            items.put("item_" + (10 + i), 1000 + i);
        }
        SzSDKUnityBridge.logUserInfo(game, 1, 2, 3, "Ann", "f", "DE", "ann", "+1", "a@b.example", items.toString(), "vip", "gold");
        SzSDKUnityBridge.logUseCash(game, 1, 2, 3, "shop", 5);
        SzSDKUnityBridge.logLevelUp(game, 1, 2, 4);
        logUntilReceived("User_info", "User_item_info", "user_status", "Use_Gold", "Levelup");

        StringBuilder all = new StringBuilder();
        List<String> uuids = new ArrayList<>();
        for (JSONObject event : events()) {
            if (event.getString("act").equals("User_item_info")) {
                assertTrue(event.getString("tid").length() < 500);
                all.append(event.getString("tid"));
                uuids.add(event.getString("uuid"));
            }
        }
        assertEquals(2, uuids.size());
        // The two parts must come in order, with uuids ending in -0 and -1.
        assertTrue(uuids.get(0).endsWith("-0") && uuids.get(1).endsWith("-1"));
        // Every item must appear in the joined tids, so no entry was lost or cut at the split.
        for (int i = 0; i < 60; i++) {
            assertTrue(all.toString().contains("item_" + (10 + i) + ":" + (1000 + i) + "|"));
        }
        // The user fields appear in a fixed key:value| order, with tag and ac empty here.
        assertEquals("name:Ann|gdr:f|loc:DE|uname:ann|tz:+1|tag:|em:a@b.example|ac:|", event("User_info").getString("tid"));
    }

    @Test
    public void theLogFileGetsLinesOnlyWhileLoggingIsOn() throws Exception {
        initSdk();
        // The info log is one file per day, named after today's date as yyyyMMdd.
        File info = new File(SzBaseFileService.getDataStorageDir() + "/log/info/" + SzUtility.getFormatDate(System.currentTimeMillis(), "yyyyMMdd"));
        SzSDKUnityBridge.setLogState(false);
        SzSDKUnityBridge.logExplorer(game, 1, 2, 3, "v1", 2);
        idle();
        // Half a second is given for any write; the file must still not exist while logging is
        // off.
        Thread.sleep(500);
        assertFalse(info.exists());

        SzSDKUnityBridge.setLogState(true);
        SzSDKUnityBridge.logExplorer(game, 1, 2, 3, "v1", 2);
        idle();
        waitFor(info::exists);
        // A short pause lets the write finish before the file is read.
        Thread.sleep(300);
        SzSDKUnityBridge.setLogState(false);
        assertTrue(new String(Files.readAllBytes(info.toPath()), "UTF-8").contains("ANDROID_ID:"));
    }

    @Test
    public void setLanguageSwitchesTheStrings() throws Exception {
        initSdk();
        SzSDKUnityBridge.setLanguage(game, 1);
        idle();
        // Language code 1 gives the Chinese text for no_net_103 and code 2 the English text. idle
        // runs whatever the switch posted to the main looper.
        assertEquals("网络不可用", SzResourceManage.findStringByLanguage("no_net_103"));
        SzSDKUnityBridge.setLanguage(game, 2);
        idle();
        assertEquals("No network connection", SzResourceManage.findStringByLanguage("no_net_103"));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void withNoLanguageChosenTheCountryDecides() throws Exception {
        initSdk();
        // An SzLanguage with empty fields counts as no choice, so the zh-rTW locale set by @Config
        // picks the traditional-script text.
        SzLanguageManage.setUserLanguage(game, new SzLanguage("", ""));
        assertEquals("網路不可用", SzResourceManage.findStringByLanguage("no_net_103"));
    }
}
