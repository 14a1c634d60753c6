/*
 * Robolectric tests of LoginController and the one-key login flow against stubbed SDK classes that
 * are reset before each test. A proxy listener records every onLogin call as its argument list in
 * text, so asserts compare the exact success flag, social type, open id and original data. Timers
 * advance only by idling the main looper. Several tests use the singleton controller tied to the
 * game activity built in setUp.
 */
package com.branozo.onesdk.platform.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.vivo.unionsdk.open.VivoConstants.JumpType.FORUM;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.branozo.host.GameEngine.ShadowShanyanManager;
import com.branozo.jelly.ControllerActivity;
import com.branozo.jelly.ShanyanManager;
import com.branozo.onesdk.R;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.mibetix.jelly.vivo.PushMessageReceiverImpl;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * User name, open id and token of the stubbed account; setting it lets the next login succeed.
     */
    static final String[] BOB = {"bob", "o1", "t1"};
    List<String> calls = new ArrayList<>();
    /**
     * Every other listener method returns null and is not recorded.
     */
    LoginListener rec = (LoginListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LoginListener.class},
            (p, m, a) -> {
                if (m.getName().equals("onLogin")) calls.add(Arrays.toString(a));
                return null;
            });
    ActivityController<ControllerActivity> ac;
    Activity a;
    /**
     * Read when the test instance is built, before setUp resets OneKeyLoginManager.
     */
    String appId = OneKeyLoginManager.appId;

    @Before
    public void setUp() {
        VivoUnionSDK.reset();
        OneKeyLoginManager.reset();
        ac = Robolectric.buildActivity(ControllerActivity.class).setup();
        a = ac.get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loginReportsTheVivoAccount() {
        VivoUnionSDK.account = BOB;
        new LoginController(a, rec).login("");
        idle(0);
        // Success arrives, after the queued callback runs, as true, type 1, the open id, and JSON
        // of name, open id and token.
        assertEquals(Arrays.asList("[true, 1, o1, {\"userName\":\"bob\",\"openId\":\"o1\",\"authToken\":\"t1\"}]"), calls);
    }

    @Test
    public void cancelIsReportedAndNotNeedCallbackReportsNothing() {
        LoginController c = new LoginController(a, rec);
        // With no account set, this first login is cancelled and reported.
        c.login("");
        idle(0);
        VivoUnionSDK.account = BOB;
        // not_need_callback keeps the listener from being called, so only the cancel entry
        // remains.
        c.login("not_need_callback");
        idle(0);
        assertEquals(Arrays.asList("[false, 1, , {\"reason\":\"AccountLoginCancel\"}]"), calls);
    }

    @Test
    public void loginPending6sAfterResumeTimesOut() {
        VivoUnionSDK.account = BOB;
        LoginController.getInstance().login("");
        // a second game activity's platform takes the account callback, so this login gets no answer
        Robolectric.buildActivity(ControllerActivity.class).setup();
        // Pausing and resuming while the login is pending starts its timeout.
        ac.pause().resume();
        // 5999 ms and then 1 ms pins the timeout at exactly 6000 ms after resume.
        idle(5999);
        assertFalse(ShadowToast.getTextOfLatestToast().contains("登录超时"));
        idle(1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("isSuc=false, socialType=1,openId=,originalData={\"reason\":\"登录超时!\"}"));
    }

    @Test
    public void withoutPlatformLoginFails() throws Exception {
        LoginController[] c = new LoginController[1];
        // loading fails: LoginPlatform's Handler needs a Looper, which this thread lacks
        Thread t = new Thread(() -> c[0] = new LoginController(a, rec));
        t.start();
        // join ensures construction has finished before login is called.
        t.join();
        c[0].login("");
        String s = a.getString(R.string.onesdk_login_platform_not_found);
        assertEquals(s, ShadowToast.getTextOfLatestToast());
        // The failure reports type -1 with the not-found text as original data, and the same text
        // is shown as a toast.
        assertEquals(Arrays.asList("[false, -1, , " + s + "]"), calls);
    }

    @Test
    public void openBBSLogsInFirstAndReopensTheForum() {
        // The first call gets no open id, so no forum jump is recorded; the second, with an
        // account, jumps.
        LoginController.getInstance().openBBS(); // no open id: the login is cancelled
        idle(0);
        assertNull(VivoUnionSDK.lastJump);
        VivoUnionSDK.account = BOB;
        LoginController.getInstance().openBBS();
        idle(0);
        assertEquals(FORUM, VivoUnionSDK.lastJump);
    }

    @Test
    public void reportRoleInfoHandsTheRole() {
        LoginController.getInstance().reportRoleInfo("{\"userId\":\"u1\",\"userLevel\":\"7\",\"userName\":\"bob\",\"areaId\":\"a1\",\"areaName\":\"s1\"}");
        VivoRoleInfo r = VivoUnionSDK.lastRoleInfo;
        assertEquals(Arrays.asList("u1", "7", "bob", "a1", "s1"),
                Arrays.asList(r.getUserId(), r.getUserLevel(), r.getUserName(), r.getAreaId(), r.getAreaName()));
    }

    @Test
    public void whereAPKFromAnswersTheChannel() {
        VivoUnionSDK.channel = "vivo";
        // The first call answers empty; the channel comes back only after queued main-looper work
        // has run.
        assertEquals("", LoginController.getInstance().whereAPKFrom());
        idle(0);
        assertEquals("vivo", LoginController.getInstance().whereAPKFrom());
    }

    @Test
    public void oneKeyLoginHandsTheTokenToTheEngine() {
        // init ran at application start and prefetched the number, so a failing fetch now is not asked
        assertEquals("YOUR_SHANYAN_APP_ID", appId);
        OneKeyLoginManager.phoneInfoCode = 1023;
        OneKeyLoginManager.loginResult = "{\"token\":\"tk\"}";
        ShanyanManager.openLoginAuth();
        idle(0);
        // A checked-image path in the theme config shows the auth page was configured before the
        // token came back.
        assertNotNull(OneKeyLoginManager.authThemeConfig.get("setCheckedImgPath"));
        assertEquals("tk", ShadowShanyanManager.loginToken);
    }

    @Test
    public void oneKeyLoginFailuresCarryTheirStage() {
        OneKeyLoginManager.authPageCode = 1023;
        ShanyanManager.openLoginAuth();
        idle(0);
        // Auth page failure 1023 is reported as 20001023.
        assertEquals(20001023, ShadowShanyanManager.failCode);
        OneKeyLoginManager.authPageCode = 1000;
        OneKeyLoginManager.loginResult = "{}";
        ShanyanManager.openLoginAuth();
        idle(0);
        // Code 1000 with a login result that has no token is reported unchanged as 1000.
        assertEquals(1000, ShadowShanyanManager.failCode);
        // reset clears the auth page code, leaving only the phone info failure 1023, reported as
        // 30001023.
        OneKeyLoginManager.reset();
        OneKeyLoginManager.phoneInfoCode = 1023;
        ShanyanManager.openLoginAuth();
        idle(0);
        assertEquals(30001023, ShadowShanyanManager.failCode);
    }

    @Test
    public void pushRegIdIsStored() {
        // An explicit broadcast to the receiver with reg_id r1 stores it as register_id in the
        // device_manager preferences.
        a.sendBroadcast(new Intent().setClass(a, PushMessageReceiverImpl.class).putExtra("reg_id", "r1"));
        idle(0);
        assertEquals("r1", a.getSharedPreferences("device_manager", 0).getString("register_id", null));
    }
}
