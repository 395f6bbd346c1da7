/*
 * Drives the SDK's game-account screens the way a player would, through views found by id on the
 * background activity, and reads the outcomes from "_loginCallBack" messages, toasts, the user
 * record on disk and the welcome bar drawn over the game. The tests cover guest login and the
 * welcome bar, logging a cached user in again after init, registering and logging in with a
 * password, a cached token the server refuses, a name that is already taken, the
 * forgotten-password mail, switching saved accounts, and binding a guest to a game account. click
 * idles after each tap so the next screen exists before the next type; type itself does not idle.
 */
package com.draleza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draleza.sdk.module.SzModulesManage;
import com.draleza.sdk.unity.SzSDKUnityBridge;
import com.draleza.sdk.user.R;
import com.draleza.sdk.user.act.SzAbsAct;
import com.draleza.sdk.user.act.SzBackgroundAct;
import com.draleza.sdk.user.module.game4us.SzUserInfo;
import com.draleza.sdk.user.utility.SzAccountDisplayManage;

import com.draleza.sdk.user.view.SzWelcomeFloatView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

public class SzUserTest extends SdkTestBase {

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        // Idling runs the work the click posted, such as fragment changes, so the views of the
        // next step can be found.
        idle();
    }

    /** The title of the welcome bar shown over the game, or null. */
    private TextView welcomeBar() {
        WindowManager windowManager = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
        // The shadow of the window manager lists the views added to it. The bar is found by its
        // type, and null comes back once it has been removed.
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        for (View view : shadow.getViews()) {
            if (view instanceof SzWelcomeFloatView) {
                return (TextView) view.findViewById(R.id.tv_view_welcome_float_title);
            }
        }
        return null;
    }

    /** Registers an account through the register screens of a login screen. */
    private void register(SzBackgroundAct act, String name, String password) {
        // The order matters: the name step must be shown before it can be typed into, and the
        // password step only appears after the first next.
        click(act, R.id.tv_fragment_login_register);
        type(act, R.id.et_fragment_register_account_name, name);
        click(act, R.id.btn_fragment_register_account_next);
        type(act, R.id.et_fragment_register_pwd_name, password);
        click(act, R.id.btn_fragment_register_pwd_next);
    }

    @Test
    public void guestLoginReachesUnityAndShowsTheWelcomeBar() throws Exception {
        initSdk();
        guestLogin();
        JSONObject result = lastMessage("_loginCallBack");
        assertEquals(1, result.getInt("code"));
        assertFalse(result.getString("guid").isEmpty());
        assertFalse(result.getString("sessionId").isEmpty());

        // The bar is shown straight after login and is gone 3 s later.
        assertEquals("Welcome", welcomeBar().getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, welcomeBar());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theWelcomeBarIsSizedForAFractionalDensity() throws Exception {
        initSdk();
        guestLogin();
        // 269 dp at density 1.5.
        assertEquals(404, welcomeBar().getRootView().getLayoutParams().width);
    }

    @Test
    public void aCachedUserLogsInAgainAfterTheNextInit() throws Exception {
        initSdk();
        guestLogin();
        String guid = lastMessage("_loginCallBack").getString("guid");

        // A new init keeps the user record on disk but no longer marks it as logged in.
        initSdk();
        assertFalse(SzUserInfo.readCurrentUserInfoFromDisk().isLoginNow());
        // The count is taken first, so the wait ends on a new callback and not on the one from the
        // first login.
        int before = callbacks("_loginCallBack");
        // With the first flag true, the cached user is logged in again without a screen, and the
        // guid matches the first login.
        SzSDKUnityBridge.login(game, true, false);
        waitFor(() -> callbacks("_loginCallBack") > before);
        assertEquals(guid, lastMessage("_loginCallBack").getString("guid"));
        assertTrue(SzUserInfo.readCurrentUserInfoFromDisk().isLoginNow());

        // A logout that cleans the cache leaves no user to log in again.
        SzModulesManage.getAbsUserComponent().logout(true);
        // logout(true) removes the record from disk, leaving nothing to log in with.
        assertNull(SzUserInfo.readCurrentUserInfoFromDisk());
    }

    @Test
    public void registerThenLogInFromTheScreenAndAWrongPasswordIsRefused() throws Exception {
        initSdk();
        SzSDKUnityBridge.login(game, false, false);
        idle();
        SzBackgroundAct act = screen();
        register(act, "sunny_day", "sunny7");
        waitFor(act::isFinishing);
        assertEquals("Registered", toast());
        // The welcome text includes the new account name, and the name joins the saved account
        // list.
        assertEquals("Welcome sunny_day", welcomeBar().getText().toString());
        String guid = lastMessage("_loginCallBack").getString("guid");
        assertTrue(SzAccountDisplayManage.readAllAccountName().contains("sunny_day"));

        SzSDKUnityBridge.login(game, false, false);
        idle();
        act = screen();
        click(act, R.id.ll_fragment_login_current_account);
        ListView list = (ListView) act.findViewById(R.id.lv_fragment_login_account_list);
        // The last entry of the account list is picked, after which the other-account form's
        // fields are filled in.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        idle();
        type(act, R.id.et_fragment_other_account_login_account, "sunny_day");
        type(act, R.id.et_fragment_other_account_login_pwd, "wrong99");
        click(act, R.id.btn_fragment_other_account_login);
        SzBackgroundAct screen = act;
        waitFor(() -> "Wrong account or password".equals(toast()));
        // A wrong password keeps the screen open, so the player can try again.
        assertFalse(screen.isFinishing());

        type(act, R.id.et_fragment_other_account_login_pwd, "sunny7");
        int before = callbacks("_loginCallBack");
        click(act, R.id.btn_fragment_other_account_login);
        waitFor(() -> callbacks("_loginCallBack") > before);
        // The correct password logs in to the player created at registration, and the screen
        // closes.
        assertEquals(guid, lastMessage("_loginCallBack").getString("guid"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aCachedTokenTheServerRefusesReopensTheLoginScreenWithoutTheSpinner() throws Exception {
        initSdk();
        // A cached user whose token the test server refuses.
        SzUserInfo cached = new SzUserInfo("u0", "expired-token", "river_fox", 2);
        cached.writeToDisk();
        SzSDKUnityBridge.login(game, true, false);
        // A refused token must open the login screen with the login button visible and no spinner
        // dialog, delete the cached user and send nothing to Unity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(screen().findViewById(R.id.btn_fragment_login_login).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(SzUserInfo.readCurrentUserInfoFromDisk());
        assertEquals(0, callbacks("_loginCallBack"));
    }

    @Test
    public void aTakenAccountSendsTheUserBackToStepOne() throws Exception {
        initSdk();
        SzSDKUnityBridge.login(game, false, false);
        idle();
        SzBackgroundAct act = screen();
        register(act, "river_fox", "other1");
        // A name that is already registered sends the player back to the name step with the field
        // emptied, and no login is reported.
        waitFor(() -> "This account is already registered".equals(toast()));
        assertTrue(act.findViewById(R.id.et_fragment_register_account_name).isShown());
        assertEquals("", ((EditText) act.findViewById(R.id.et_fragment_register_account_name)).getText().toString());
        assertEquals(0, callbacks("_loginCallBack"));

        // The SDK's close-all broadcast finishes the open screen.
        game.sendBroadcast(new Intent(SzAbsAct.LifeBroadCastReceiver.ACT_LIFE_ACTION));
        idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void forgetPasswordSendsTheMailAndGoesBackToTheAccountScreen() throws Exception {
        initSdk();
        SzSDKUnityBridge.login(game, false, false);
        idle();
        SzBackgroundAct act = screen();
        click(act, R.id.ll_fragment_login_current_account);
        click(act, R.id.tv_fragment_other_account_login_forget_pwd);
        type(act, R.id.et_fragment_forget_pwd_account, "nobody@mail.test");
        click(act, R.id.btn_fragment_forget_pwd_next);
        // An unknown address only shows a toast and keeps the form open.
        waitFor(() -> "This email address is not known".equals(toast()));

        type(act, R.id.et_fragment_forget_pwd_account, "river.fox@mail.test");
        click(act, R.id.btn_fragment_forget_pwd_next);
        // The finish button exists only once the mail step has succeeded; finish then leads back
        // to the account login form.
        waitFor(() -> act.findViewById(R.id.btn_fragment_forget_pwd_finish) != null);
        click(act, R.id.btn_fragment_forget_pwd_finish);
        assertTrue(act.findViewById(R.id.btn_fragment_other_account_login).isShown());
        assertTrue(server.paths.contains("user/forgetPassword"));
    }

    @Test
    public void switchToAnotherSavedAccount() throws Exception {
        initSdk();
        SzSDKUnityBridge.login(game, false, false);
        idle();
        SzBackgroundAct act = screen();
        register(act, "first_one", "first1");
        waitFor(act::isFinishing);
        SzSDKUnityBridge.login(game, false, false);
        idle();
        act = screen();
        register(act, "second_two", "second2");
        waitFor(act::isFinishing);
        // After the two registrations the second account is the current one, and its guid is kept
        // for the comparison below.
        String secondGuid = lastMessage("_loginCallBack").getString("guid");

        SzSDKUnityBridge.switchAccount(game);
        idle();
        act = screen();
        // The switch screen offers the other saved account, not the current one, and hides guest
        // login.
        assertEquals("first_one", ((TextView) act.findViewById(R.id.tv_fragment_login_current_account)).getText().toString());
        assertFalse(act.findViewById(R.id.tv_fragment_login_guest_login).isShown());
        int before = callbacks("_loginCallBack");
        click(act, R.id.btn_fragment_login_login);
        waitFor(() -> callbacks("_loginCallBack") > before);
        // Logging in from the switch screen gives a player other than the second account's.
        assertFalse(secondGuid.equals(lastMessage("_loginCallBack").getString("guid")));
        assertEquals("first_one", SzUserInfo.readCurrentUserInfoFromDisk().getUserName());
    }

    @Test
    public void bindAGuestToAGameAccountAndSeeTheBoundMark() throws Exception {
        initSdk();
        guestLogin();
        String guid = lastMessage("_loginCallBack").getString("guid");

        SzSDKUnityBridge.bindAccount(game);
        idle();
        SzBackgroundAct act = screen();
        // Binding takes two steps, name then password, before the success screen appears.
        type(act, R.id.et_fragment_account_bind_gu, "river_fox");
        click(act, R.id.btn_fragment_account_bind);
        type(act, R.id.et_fragment_pwd_bind_pwd, "fox2024");
        click(act, R.id.btn_fragment_pwd_bind);
        waitFor(() -> act.findViewById(R.id.btn_fragment_succ_bind) != null);
        assertEquals("Account bound", toast());
        click(act, R.id.btn_fragment_succ_bind);
        View mark = act.findViewById(R.id.img_fragment_account_bind_gu);
        // Back on the bind screen, the mark and the bound name now show.
        assertTrue(mark.isShown());
        assertEquals("river_fox", ((TextView) act.findViewById(R.id.tv_fragment_account_bind_gu)).getText().toString());

        // The guest's player now logs in with the game account too.
        SzUserInfo user = SzUserInfo.readCurrentUserInfoFromDisk();
        assertEquals(guid, user.getGuid());
        // After binding, the guest's record keeps its guid, and its account type becomes 2.
        assertEquals(2, user.getAccountType());
        // After a fresh init, the cached record logs in again to the same player.
        initSdk();
        int before = callbacks("_loginCallBack");
        SzSDKUnityBridge.login(game, true, false);
        waitFor(() -> callbacks("_loginCallBack") > before);
        assertEquals(guid, lastMessage("_loginCallBack").getString("guid"));
    }
}
