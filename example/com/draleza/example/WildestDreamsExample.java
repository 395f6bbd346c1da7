package com.draleza.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draleza.gameframework.szsa.SafeArea;
import com.draleza.sdk.SzConst;
import com.draleza.sdk.lifecycle.SzTimeZoneSync;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.standin.GameApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part: starts the game's activity and calls the SDK through its bridge, as the game's
 * C# scripts do. What Unity would receive is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class WildestDreamsExample {

    @Test
    public void run() throws Exception {
        GameApiServer server = new GameApiServer();
        System.setProperty(SzConst.API_SERVER_PROPERTY, server.url());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        SzSDKUnityBridge.setLogState(true);
        SzSDKUnityBridge.initSdk(game, 1, 1001, "example-secret", "google", "example", 7);
        waitFor(() -> SzTimeZoneSync.getInstance().getTimeStamp() != 0);
        System.out.println("server time: " + SzTimeZoneSync.getInstance().getTimeStamp());
        System.out.println("notch height: " + SafeArea.NotchScreenHeight(game));

        SzSDKUnityBridge.setLanguage(game, 2);
        SzSDKUnityBridge.setDataAnalyticsConfig(game, "role-1", 1, 1700000000);
        SzSDKUnityBridge.logLoadStep(game, 0, 0, 1, "loaded");
        SzSDKUnityBridge.logTutorialStep(game, 0, 0, 1, 1);
        SzSDKUnityBridge.logLevelUp(game, 10, 5, 2);
        SzSDKUnityBridge.logUseCash(game, 10, 5, 2, "shop", 5);
        waitFor(() -> !server.batches.isEmpty());
        System.out.println("analytics batch received: " + server.batches.get(0));

        // The game logs its player in: the cached user, else a new guest.
        SzSDKUnityBridge.login(game, true, true);
        waitFor(() -> server.paths.contains("game/login"));
        Thread.sleep(300);
        waitFor(() -> true);

        // A local notification in a minute's time (the SDK counts the delay in seconds).
        SzSDKUnityBridge.sendNotification(game, 1, 60, "Your energy is full", true);

        // A gift code, and a function switch the game asks about.
        SzSDKUnityBridge.redeemGift(game, "role-1", "s1", "WELCOME100");
        waitFor(() -> server.paths.contains("gmtool/gift/useActivationCode"));
        System.out.println("daily_bonus on s1: " + SzSDKUnityBridge.getFunctionState(game, "daily_bonus", "s1"));

        // A purchase: the order is made on the server, the player does not pay, the order is cancelled.
        SzSDKUnityBridge.pay(game, "role-1", "gem_pack_small", "Hero", 1, "first pack");
        waitFor(() -> server.paths.contains("payment/cancelOrder"));

        server.stop();
    }

    /** Lets the game's main thread run until the condition holds, as it would between frames. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
