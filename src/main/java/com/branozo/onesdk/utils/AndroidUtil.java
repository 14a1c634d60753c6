/*
 * Helpers for reading manifest meta-data and for ending the app process.
 */
package com.branozo.onesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

public class AndroidUtil {

    /**
     * The application meta-data value as a String (numbers too), or null when it is absent.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // The manifest parser stores numeric values as numbers, so valueOf turns an integer 5
            // into "5".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void quit(Activity activity) {
        activity.finish();
        // finish only schedules teardown, so killing the process right after it means the
        // activity's later callbacks may not run.
        Process.killProcess(Process.myPid());
    }
}
