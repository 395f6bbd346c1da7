/*
 * Covers Facebook sharing and the friends list through the Unity bridge, each starting from a
 * logged-out Facebook session, so the SDK must first run a sign-in that signIn or answer
 * completes. A share that follows a successful sign-in opens one share dialog carrying the link,
 * and its result ends in a toast; a refused sign-in, a cancelled share or no network end in their
 * own toasts. The friends list of the signed-in account reaches Unity as a JSON array under
 * "message".
 */
package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SzSocialTest extends SdkTestBase {

    /**
     * A signed-in account that carries two friends; the friends test expects them in this order.
     */
    private static final String ZOE = "{\"id\":\"fb-2002\",\"name\":\"Zoe\",\"email\":\"zoe@mail.test\","
            + "\"friends\":[{\"id\":\"fb-3003\",\"name\":\"Kai\"},{\"id\":\"fb-4004\",\"name\":\"Ida\"}]}";

    private void signIn(String account) {
        answer(game, LoginManager.LOGIN_ACTION, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT, account));
    }

    @Test
    public void shareSignsInFirstThenPostsTheLink() throws Exception {
        initSdk();
        // Logging out first forces share and getFriendsList through the sign-in step.
        LoginManager.getInstance().logOut();
        SzSDKUnityBridge.share(game, "https://game.test/invite");
        signIn(ZOE);
        idle();
        // The started activity must be the share dialog with the link in its "url" extra, and the
        // check for null after it shows that only one was started.
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ShareDialog.SHARE_ACTION, share.intent.getAction());
        assertEquals("https://game.test/invite", share.intent.getStringExtra("url"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        // The result is fed back for the share intent itself, as the dialog would return it.
        shadowOf(game).receiveResult(share.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("Shared", toast());
    }

    @Test
    public void aCancelledShareAndARefusedSignInFail() throws Exception {
        initSdk();
        LoginManager.getInstance().logOut();
        SzSDKUnityBridge.share(game, "https://game.test/invite");
        // When the sign-in is refused, the share stops with a toast and no dialog is opened.
        answer(game, LoginManager.LOGIN_ACTION, Activity.RESULT_CANCELED, null);
        assertEquals("Sign in to Facebook to share", toast());

        SzSDKUnityBridge.share(game, "https://game.test/invite");
        signIn(ZOE);
        answer(game, ShareDialog.SHARE_ACTION, Activity.RESULT_CANCELED, null);
        assertEquals("Sharing failed", toast());
    }

    @Test
    public void shareWithNoNetworkFails() throws Exception {
        initSdk();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the share is turned down before any activity is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SzSDKUnityBridge.share(game, "https://game.test/invite");
        idle();
        assertEquals("No network connection", toast());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void theFriendsOfTheSignedInAccountReachUnity() throws Exception {
        initSdk();
        LoginManager.getInstance().logOut();
        SzSDKUnityBridge.getFriendsList(game, 1);
        signIn(ZOE);
        waitFor(() -> unity().contains("_friendsCallBack"));
        // The friend entries keep the order of the account data: the first friend's name and the
        // second friend's id match it.
        JSONArray list = lastMessage("_friendsCallBack").getJSONArray("message");
        assertEquals(2, list.length());
        assertEquals("Kai", list.getJSONObject(0).getString("name"));
        assertEquals("fb-4004", list.getJSONObject(1).getString("id"));
    }
}
