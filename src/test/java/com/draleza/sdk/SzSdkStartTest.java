package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draleza.sdk.api.SzSdkConfigDm;
import com.draleza.sdk.file.SzBaseFileService;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.utility.SzUtility;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SzSdkStartTest extends SdkTestBase {

    @Test
    public void initSdkStoresConfigSyncsTimeAndCountsActivationOnce() throws Exception {
        initSdk();
        assertTrue(SZSDK.isInit());
        assertEquals(APP_ID, SzSdkConfigDm.getAppId());
        assertEquals(SECRET, SzSdkConfigDm.getAppSecret());
        assertEquals(server.url(), SzSdkConfigDm.getApiService());
        assertEquals(game.getClass().getName(), SzSdkConfigDm.getGameActivityName());
        waitFor(() -> server.paths.contains("user/systemTime") && SzTimeZoneSync.getInstance().getTimeStamp() != 0);
        assertTrue(Math.abs(SzTimeZoneSync.getInstance().getTimeStamp() - SzUtility.getTimestamp()) < 60);

        initSdk();
        File buffer = new File(SzBaseFileService.getDataStorageDir() + "/dataAnalytics/buffer/" + SzUtility.getFormatDate(System.currentTimeMillis(), "yyyyMMdd"));
        waitFor(buffer::exists);
        assertEquals(1, new String(Files.readAllBytes(buffer.toPath())).split("\"act\":\"activate\"", -1).length - 1);

        // The lifecycle callback is registered: going to the background is recorded.
        controller.pause().stop();
        assertTrue(game.getSharedPreferences("SzBackground_config", Context.MODE_PRIVATE).contains("time"));
    }
}
