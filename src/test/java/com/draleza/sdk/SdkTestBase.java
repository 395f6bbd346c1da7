package com.draleza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draleza.example.GameActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.draleza.sdk.request.SzNetTool;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.act.SzBackgroundAct;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.standin.GameApiServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and the game's activity, and records what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final String SECRET = "test-secret";
    protected static final int APP_ID = 1001;

    protected GameApiServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startGame() throws Exception {
        server = new GameApiServer();
        System.setProperty(SzConst.API_SERVER_PROPERTY, server.url());
        stdout = System.out;
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                stdout.write(buf, off, len);
            }
        });
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    /** Lets the requests still under way finish before the server goes, so none waits for a timeout. */
    @After
    public void stopServer() throws Exception {
        System.setOut(stdout);
        Field client = SzNetTool.class.getDeclaredField("mClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(SzNetTool.getInstance())).dispatcher();
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        server.stop();
    }

    /** The screen that init started for the announcements due. */
    protected Intent announcements;

    /** Starts the SDK as Unity does, and waits for its announcement screen. */
    protected void initSdk() throws InterruptedException {
        SzSDKUnityBridge.initSdk(game, 3, APP_ID, SECRET, "google", "test", 7);
        // Before the first server time, the announcements wait for the sync timer's next tick.
        for (int i = 0; i < 300 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        announcements = shadowOf(game).getNextStartedActivity();
        shadowOf(game).getNextStartedActivityForResult();
    }

    /** What Unity has received so far, one "object.method(message)" a line. */
    protected String unity() {
        return printed.toString();
    }

    /** How many times Unity received the callback, e.g. "_loginCallBack". */
    protected int callbacks(String method) {
        return unity().split("SzSDK." + method + "\\(", -1).length - 1;
    }

    /** The message of the latest such callback. */
    protected JSONObject lastMessage(String method) throws JSONException {
        String text = unity();
        String start = "SzSDK." + method + "(";
        int from = text.lastIndexOf(start) + start.length();
        return new JSONObject(text.substring(from, text.indexOf(")\n", from)));
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_title)).getText().toString();
    }

    /** Opens the next screen that the SDK started over the game. */
    protected SzBackgroundAct screen() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        SzBackgroundAct act = Robolectric.buildActivity(SzBackgroundAct.class, intent).setup().get();
        idle();
        return act;
    }

    /** The user answers the screen that the SDK started for a result on this activity. */
    protected static void answer(Activity activity, String action, int resultCode, Intent result) {
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(action, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        idle();
    }

    /** Logs in as Unity does with autoLogin and guests allowed, and waits for the result. */
    protected void guestLogin() throws InterruptedException {
        int before = callbacks("_loginCallBack");
        SzSDKUnityBridge.login(game, true, true);
        waitFor(() -> callbacks("_loginCallBack") > before);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        org.junit.Assert.assertTrue("condition not reached", condition.getAsBoolean());
    }
}
