// Stand-in for the Bugly crash-report client, not available here: log lines go to
// CrashReport.calls as "<level> <tag> <msg>".
package com.tencent.bugly.crashreport;

public class BuglyLog {
    /**
     * Only recorded; no log cache is kept and nothing reaches logcat, unlike Bugly.
     */
    public static void setCache(int bytes) {
        CrashReport.calls.add("setCache " + bytes);
    }

    public static void d(String tag, String msg) { CrashReport.calls.add("d " + tag + " " + msg); }
    public static void i(String tag, String msg) { CrashReport.calls.add("i " + tag + " " + msg); }
    public static void w(String tag, String msg) { CrashReport.calls.add("w " + tag + " " + msg); }
    public static void e(String tag, String msg) { CrashReport.calls.add("e " + tag + " " + msg); }

    public static void e(String tag, String msg, Throwable t) {
        CrashReport.calls.add("e " + tag + " " + msg + " " + t);
    }
}
