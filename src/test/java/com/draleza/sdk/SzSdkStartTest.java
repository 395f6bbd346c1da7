/*
 * Checks SDK start-up. A first init stores the config and syncs server time, a second init adds no
 * further activation event, and the activity lifecycle is tracked. A second test points the API
 * base at a throwaway local HTTP server that replies without a time and expects the time sync to
 * report an error. A third reads the notch height before and after a device feature flag is set.
 */
package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.draleza.gameframework.szsa.SafeArea;
import com.draleza.sdk.api.SzCallBack;
import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.file.SzBaseFileService;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.request.SzResponse;
import com.draleza.sdk.utility.SzUtility;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class SzSdkStartTest extends SdkTestBase {

    @Test
    public void initSdkStoresConfigSyncsTimeAndCountsActivationOnce() throws Exception {
        initSdk();
        assertTrue(SZSDK.isInit());
        assertEquals(APP_ID, SzSdkConfigDm.getAppId());
        assertEquals(SECRET, SzSdkConfigDm.getAppSecret());
        assertEquals(server.url(), SzSdkConfigDm.getApiService());
        assertEquals(game.getClass().getName(), SzSdkConfigDm.getGameActivityName());
        waitFor(() -> SzTimeZoneSync.getInstance().getTimeStamp() != 0);
        // The synced server time must agree with the local clock to within 60.
        assertTrue(Math.abs(SzTimeZoneSync.getInstance().getTimeStamp() - SzUtility.getTimestamp()) < 60);

        // A second init must not log a second activation.
        initSdk();
        Thread.sleep(500);
        idle();
        // The activate event is buffered, or already on its way to the server in a batch.
        StringBuilder events = new StringBuilder(server.batches.toString());
        for (String dir : new String[]{"buffer", "send_fail"}) {
            File[] files = new File(SzBaseFileService.getDataStorageDir() + "/dataAnalytics/" + dir).listFiles();
            // listFiles gives null for a folder that does not exist yet; that case is treated as
            // empty.
            for (File file : files == null ? new File[0] : files) {
                events.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        // A limit of -1 keeps trailing empty pieces, so pieces minus one equals the number of
        // matches: one match in "a X b" splits into 2 pieces.
        assertEquals(1, events.toString().split("\"act\":\"activate\"", -1).length - 1);

        // The lifecycle callback is registered: going to the background is recorded.
        controller.pause().stop();
        assertTrue(game.getSharedPreferences("SzBackground_config", Context.MODE_PRIVATE).contains("time"));
    }

    @Test
    public void aServerTimeReplyWithoutTheTimeIsAnError() throws Exception {
        initSdk();
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            // The reply carries a code and a message but no time field.
            byte[] body = "{\"code\":1,\"message\":\"ok\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        // The API base is switched to this server only for this call and set back to the main test
        // server afterwards.
        SzSdkConfigDm.setApiService("http://127.0.0.1:" + odd.getAddress().getPort() + "/");
        AtomicInteger errors = new AtomicInteger();
        SzTimeZoneSync.getInstance().updateTimeZone(new SzCallBack() {
            @Override
            public void onSuccess(SzResponse response) {
                throw new AssertionError("success without a server time");
            }

            @Override
            public void onError(SzResponse response) {
                errors.incrementAndGet();
            }
        });
        // The wait ends only once onError has run exactly once.
        waitFor(() -> errors.get() == 1);
        odd.stop(0);
        SzSdkConfigDm.setApiService(server.url());
    }

    @Test
    public void theNotchHeightIsGivenOnlyWhereTheDeviceReportsANotch() {
        // With no notch feature reported the height is 0; once the feature is set, the same call
        // gives 80.
        assertEquals(0, SafeArea.NotchScreenHeight(game));
        shadowOf(game.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(80, SafeArea.NotchScreenHeight(game));
    }
}
