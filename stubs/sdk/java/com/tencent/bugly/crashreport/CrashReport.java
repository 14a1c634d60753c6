// Stand-in for the Bugly crash-report client, not available here (the real one uploads to a
// public server): it only records, one readable line per call, what the app hands it.
package com.tencent.bugly.crashreport;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {
    /** Calls received, e.g. "initCrashReport 900003925 vivo_v8.30.5.3 false", "setUserId bob". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        calls.add("initCrashReport " + appId + " " + strategy.appVersion + " " + debug);
    }

    public static void setUserId(String userId) {
        calls.add("setUserId " + userId);
    }

    public static void postCatchedException(Exception e) {
        calls.add("postCatchedException " + e);
    }

    public static void setUserSceneTag(Activity activity, int tag) {
        calls.add("setUserSceneTag " + tag);
    }

    public static class UserStrategy {
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String version) {
            appVersion = version;
        }

        // Nothing is uploaded here, so the upload delay changes nothing.
        public void setAppReportDelay(long delayMs) {
        }
    }
}
