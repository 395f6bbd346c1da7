/*
 * Covers Facebook and Google sign-in started from the Unity bridge, with each sign-in screen
 * answered through answer and each result read from the "_loginCallBack" messages sent to Unity.
 * The tests check the guid and stored account after a success, refusal when switching to the
 * account already logged in, a single sign-in screen for repeated Google requests, error codes
 * with no game/login request on cancel, and binding a Facebook account to a guest from the bind
 * screen. Where the social module's creation matters, noSocialModuleYet clears its static field
 * first, so the module is built during the sign-in under test.
 */
package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.act.SzBackgroundAct;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;

public class SzSignInTest extends SdkTestBase {

    /**
     * Account JSON that stands for what the Facebook sign-in returns; the same account is reused,
     * so repeat logins and binds target one identity.
     */
    private static final String MIA = "{\"id\":\"fb-1001\",\"name\":\"Mia\",\"email\":\"mia@mail.test\"}";

    private static Intent facebookAccount(String account) {
        return new Intent().putExtra(LoginManager.EXTRA_ACCOUNT, account);
    }

    /** As in a new game process, where no sign-in has built the social module yet. */
    private static void noSocialModuleYet() throws Exception {
        // The field is static, so set(null, null) clears it with no instance; this starts the test
        // from the path where the module has not been created.
        Field social = SzModulesManage.class.getDeclaredField("absSocialComponent");
        social.setAccessible(true);
        social.set(null, null);
    }

    @Test
    public void facebookLoginThenSwitchingToTheSameAccountIsRefused() throws Exception {
        noSocialModuleYet();
        initSdk();
        SzSDKUnityBridge.loginFacebook(game);
        answer(game, LoginManager.LOGIN_ACTION, Activity.RESULT_OK, facebookAccount(MIA));
        waitFor(() -> callbacks("_loginCallBack") == 1);
        JSONObject result = lastMessage("_loginCallBack");
        assertEquals(1, result.getInt("code"));
        // Exactly one game/login request must have gone out for the sign-in.
        assertEquals(1, Collections.frequency(server.paths, "game/login"));
        assertFalse(result.getString("guid").isEmpty());
        SzUserInfo user = SzUserInfo.readCurrentUserInfoFromDisk();
        // The stored account type after a Facebook login is 3; the Google test below expects 4 for
        // its login.
        assertEquals(3, user.getAccountType());
        assertEquals("Mia", user.getUserName());

        // Switching to the account that is already logged in must close the screen with a toast
        // and report nothing new to Unity, so the callback count stays at 1.
        SzSDKUnityBridge.switchAccount(game);
        idle();
        SzBackgroundAct act = screen();
        act.findViewById(R.id.imgBtn_fragment_login_fb_login).performClick();
        answer(act, LoginManager.LOGIN_ACTION, Activity.RESULT_OK, facebookAccount(MIA));
        waitFor(act::isFinishing);
        assertEquals("This account is already logged in", toast());
        assertEquals(1, callbacks("_loginCallBack"));
    }

    @Test
    public void googleLoginEndsInTheServersGuid() throws Exception {
        initSdk();
        // Asked twice before the first answer, it opens the sign-in screen once.
        SzSDKUnityBridge.loginGooglePluse(game);
        SzSDKUnityBridge.loginGooglePluse(game);
        answer(game, GoogleSignInApi.SIGN_IN_ACTION, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, "{\"id\":\"g-77\",\"name\":\"Leo\",\"email\":\"leo@mail.test\"}"));
        waitFor(() -> callbacks("_loginCallBack") == 1);
        assertEquals(1, lastMessage("_loginCallBack").getInt("code"));
        assertFalse(lastMessage("_loginCallBack").getString("guid").isEmpty());
        assertEquals(4, SzUserInfo.readCurrentUserInfoFromDisk().getAccountType());
        assertEquals("g-77", SzUserInfo.readCurrentUserInfoFromDisk().getAccountId());
        // After the one answer, no further sign-in screen is pending, so the second request did
        // not start another.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledSignInFailsTheLogin() throws Exception {
        initSdk();
        SzSDKUnityBridge.loginFacebook(game);
        // A cancelled result with no data intent.
        answer(game, LoginManager.LOGIN_ACTION, Activity.RESULT_CANCELED, null);
        waitFor(() -> callbacks("_loginCallBack") == 1);
        // The failure reaches Unity with code 90005 and an empty guid, and no login request is
        // sent to the server.
        assertEquals(90005, lastMessage("_loginCallBack").getInt("code"));
        assertEquals("", lastMessage("_loginCallBack").getString("guid"));
        assertEquals("Login failed", toast());
        assertTrue(!server.paths.contains("game/login"));

        // A Google sign-in screen that returns no data fails the same way.
        SzSDKUnityBridge.loginGooglePluse(game);
        answer(game, GoogleSignInApi.SIGN_IN_ACTION, Activity.RESULT_CANCELED, null);
        waitFor(() -> callbacks("_loginCallBack") == 2);
        // The Google path reports its own code, 90004, not the one Facebook gave.
        assertEquals(90004, lastMessage("_loginCallBack").getInt("code"));
    }

    @Test
    public void bindFacebookToAGuestFromTheBindScreen() throws Exception {
        noSocialModuleYet();
        initSdk();
        guestLogin();
        // The guest's guid is kept to show later that the bound Facebook account logs in to the
        // same player.
        String guid = lastMessage("_loginCallBack").getString("guid");

        SzSDKUnityBridge.bindAccount(game);
        idle();
        SzBackgroundAct act = screen();
        // The bound mark starts hidden; it appearing below is what shows the bind took effect on
        // screen.
        assertFalse(act.findViewById(R.id.img_fragment_account_bind_fb).isShown());
        act.findViewById(R.id.imgBtn_fragment_account_bind_fb).performClick();
        answer(act, LoginManager.LOGIN_ACTION, Activity.RESULT_OK, facebookAccount(MIA));
        waitFor(() -> act.findViewById(R.id.img_fragment_account_bind_fb).isShown());
        assertEquals("Account bound", toast());

        // The Facebook account now signs in to the guest's player.
        SzSDKUnityBridge.loginFacebook(game);
        answer(game, LoginManager.LOGIN_ACTION, Activity.RESULT_OK, facebookAccount(MIA));
        waitFor(() -> callbacks("_loginCallBack") == 2);
        // A later Facebook login returns the guest's guid, not a new player.
        assertEquals(guid, lastMessage("_loginCallBack").getString("guid"));

        // Another guest cannot bind the account that the first player holds.
        SzUserInfo.readCurrentUserInfoFromDisk().cleanCurrentUserData();
        guestLogin();
        SzSDKUnityBridge.bindAccount(game);
        idle();
        SzBackgroundAct other = screen();
        other.findViewById(R.id.imgBtn_fragment_account_bind_fb).performClick();
        answer(other, LoginManager.LOGIN_ACTION, Activity.RESULT_OK, facebookAccount(MIA));
        waitFor(() -> "This account is already bound".equals(toast()));
        assertFalse(other.findViewById(R.id.img_fragment_account_bind_fb).isShown());
        // The refused bind leaves the new guest's stored account type at 1.
        assertEquals(1, SzUserInfo.readCurrentUserInfoFromDisk().getAccountType());
    }
}
