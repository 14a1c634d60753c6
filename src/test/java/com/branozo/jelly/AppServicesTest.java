/*
 * Robolectric tests of the app's start-up services: the channel splash chain, the result entry
 * activity, removal of web view data after an architecture change, crash reporter setup and
 * forwarded calls, and a debugging agent started from the native library directory. Each test
 * drives real activities or the application, then checks stubbed SDK classes, shared preferences
 * or files for the recorded effect.
 */
package com.branozo.jelly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.branozo.client.jni.DeviceManager;
import com.branozo.host.AppHost;
import com.branozo.host.GameEngine.ShadowDebuggingAgent;
import com.mibetix.jelly.vivo.R;
import com.mibetix.jelly.vivo.VivoApplication;
import com.mibetix.jelly.vivo.wxapi.WXEntryActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    /**
     * Robolectric's application; tests call its onCreate again to rerun start-up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void channelSplashShowsItsLogoThenGoesOnThroughAppSplash() {
        Intent launch = new Intent(app, ChannelSplashActivity.class).putExtra("from", "GNGameHall_Privilege");
        List<Activity> acts = AppHost.run(launch, 6000);
        List<Class<?>> started = new ArrayList<>();
        for (Activity a : acts) {
            started.add(a.getClass());
        }
        // The run must launch exactly three activities in this order, and the third must still
        // carry the from extra given to the first.
        assertEquals(Arrays.asList(ChannelSplashActivity.class, AppSplashActivity.class, ControllerActivity.class), started);
        assertEquals(2000, acts.get(0).findViewById(R.id.channel_splash_logo).getAnimation().getDuration());
        assertEquals("GNGameHall_Privilege", acts.get(2).getIntent().getStringExtra("from"));
        // The run's package is com.mibetix.jelly.vivo, not jinli: "from" sets no game-center flag.
        assertNull(app.getSharedPreferences("device_manager", 0).getString("is_from_game_center", null));
    }

    @Test
    public void weChatResultIsHandledAndTheEntryFinishes() {
        // Error code -2 goes in the extra the entry activity reads; the test checks only that the
        // activity finishes and logs the code.
        Intent result = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", -2);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
        assertTrue(entry.isFinishing());
        // Only the first log line under that tag is checked.
        assertTrue(ShadowLog.getLogsForTag("WXEntryBaseActivity").get(0).msg.contains("_wxapi_baseresp_errcode=-2"));
    }

    @Test
    public void webViewDataIsDroppedAtStartOnlyAfterAnAbiChange() throws Exception {
        File web = new File(app.getApplicationInfo().dataDir, "app_webview/x");
        web.getParentFile().mkdirs();
        // An empty file under app_webview makes its removal observable.
        web.createNewFile();
        // With the stored ABI unchanged, rerunning start-up keeps the data.
        app.onCreate();
        assertTrue(web.exists());
        // commit writes synchronously, so the next onCreate sees the changed value.
        app.getSharedPreferences("webview_abi", 0).edit().putString("abi", "other").commit();
        app.onCreate();
        // After the mismatch the whole app_webview directory is gone and the current os.arch is
        // stored, so the next start keeps data again.
        assertFalse(web.getParentFile().exists());
        assertEquals(System.getProperty("os.arch"), app.getSharedPreferences("webview_abi", 0).getString("abi", null));
    }

    @Test
    public void crashReportIsInitialisedFromTheGameAndGetsItsCalls() {
        // Clearing before the activity is built means the initCrashReport entry expected below
        // comes from building it.
        CrashReport.calls.clear();
        Activity game = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        CrashManager.setUserName("bob");
        CrashManager.catchException(new Exception("boom"), "desc");
        CrashManager.setScene(7);
        // Levels i, w and e are forwarded unchanged, while v comes out as d, as the last expected
        // entry shows.
        for (String lv : new String[] {"i", "w", "e", "v"}) {
            CrashManager.logToBugly("{\"logLevel\":\"" + lv + "\",\"tag\":\"T\",\"desc\":\"m\"}");
        }
        assertEquals(Arrays.asList("initCrashReport 900003925 vivo_v8.30.5.3 false", "setCache 30720", "setUserId bob",
                "postCatchedException java.lang.Exception: boom", "setUserSceneTag 7", "i T m", "w T m", "e T m", "d T m"),
                CrashReport.calls);
        CrashReport.calls.clear();
        // A second initSDK after the game's own initialisation records no call.
        CrashManager.initSDK(game, "com.tencent.tmgp.jellyml");
        assertTrue(CrashReport.calls.isEmpty());
    }

    @Test
    @Config(application = AgentApp.class)
    public void debuggingAgentRunsFromNativeLibraryDirAndReportsItsPid() throws Exception {
        File out = new File(app.getApplicationInfo().dataDir, "dbgagent.out");
        // Polls up to 100 times at 50 ms, about 5 s, until the agent has set a thread id and
        // written its output file.
        for (int i = 0; i < 100 && (DeviceManager.getDbgThreadId() == 0 || out.length() == 0); i++) {
            Thread.sleep(50);
        }
        // The output must match exactly, including this process's pid, the data directory and the
        // trailing newline.
        assertEquals("dbgagent 8.30.5.3 " + Process.myPid() + " " + app.getApplicationInfo().dataDir + "\n",
                new String(Files.readAllBytes(out.toPath())));
        assertTrue(DeviceManager.getDbgThreadId() != 0);
        // The thread id known to DeviceManager must equal the pid recorded by the shadowed agent.
        assertEquals(DeviceManager.getDbgThreadId(), ShadowDebuggingAgent.agentPid);
    }

    /**
     * Puts the stub library in dataDir/lib, makes it executable and points nativeLibraryDir there
     * before super.onCreate, so start-up finds the agent in that directory.
     */
    public static class AgentApp extends VivoApplication {
        @Override
        public void onCreate() {
            File lib = new File(getApplicationInfo().dataDir, "lib");
            try {
                lib.mkdirs();
                Files.copy(Paths.get("stubs/host/libdbgagent.so"), new File(lib, "libdbgagent.so").toPath());
            } catch (Exception e) {
                // A failed copy stops the application start instead of letting it run without the
                // library.
                throw new IllegalStateException(e);
            }
            new File(lib, "libdbgagent.so").setExecutable(true);
            getApplicationInfo().nativeLibraryDir = lib.getPath();
            super.onCreate();
        }
    }
}
