/*
 * Wraps the Bugly crash-report SDK entirely through reflection, so the code runs whether or not
 * the SDK classes are present. initSDK must be called first: it returns early for a fixed set of
 * package names and for builds without the SDK, then picks an app key and a version string,
 * configures a UserStrategy, calls initCrashReport and sets _inited. Every other method checks
 * _inited and, if it is set, looks up the SDK class and method by name on each call and invokes
 * it, printing or logging any exception instead of throwing. logToBugly parses a JSON string and
 * dispatches it to the level-specific log wrappers.
 */
package com.branozo.jelly;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.branozo.client.jni.DeviceManager;
import com.branozo.onesdk.utils.Utils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class CrashManager {
	static final String TAG = "CrashManager";
	public static final String BUGLY_APPKEY = "900003925";
	static final String CrashReportClsName = "com.tencent.bugly.crashreport.CrashReport";
	static final String BuglyLogClsName = "com.tencent.bugly.crashreport.BuglyLog";
	public static final String BUGLY_APPKEY_BAIDU = "900007126";
	public static final String BUGLY_APPKEY_GOOGLE = "900005998";
	/**
	 * Gate for every wrapper below; it stays false until initSDK reaches its end, so calls made
	 * earlier are silently dropped.
	 */
	private static boolean _inited = false;
	
	/**
	 * Kept so setScene can pass it to setUserSceneTag.
	 */
	private static Activity _activity;
	private static String _packageName;

	public static void initSDK(Activity activity, String packageName) {
		_activity = activity;
		_packageName = packageName;
		if ("com.mibetix.jelly.yingyongbao".equals(_packageName)
				|| "com.tencent.tmgp.jellyblast".equals(_packageName)
				|| "com.jellyblast.cmcm".equals(_packageName)
		 		|| "com.tencent.tmgp.jellyml".equals(_packageName)
				|| "com.tencent.tmgp.jellyml2".equals(_packageName)) {
		    return;
		}
		// Checks for the logging class that initSDK later calls setCache on; without it,
		// initialization stops and _inited stays false.
		if (!Utils.hasClass(BuglyLogClsName)) {
			return;
		}

		// This is used only if the package lookup fails. Otherwise the last package segment is
		// joined with versionName: "com.mibetix.jelly.baidu" with "2.0.1" gives "baidu_v2.0.1".
		String version = "Jelly_v1.9.8";
		try {
			PackageInfo info = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			String[] strs = _packageName.split("\\.");
			version = strs[strs.length - 1] + "_v" + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String bugInfo = BUGLY_APPKEY;
		if ("com.jellyblast.cmcm".equals(_packageName)) {
			bugInfo = BUGLY_APPKEY_GOOGLE;
		}
		if ("com.mibetix.jelly.baidu".equals(_packageName)) {
			// Parsed outside any try, so a non-numeric platform string throws
			// NumberFormatException out of initSDK and _inited stays false. Any value other than
			// 183 selects the Baidu key.
			final int platform = Integer.parseInt(DeviceManager.getCurrentPlatform());
			if (platform != 183) {
				bugInfo = BUGLY_APPKEY_BAIDU;
			}
		}

		boolean isOpenDebug = false;
		// A real bugly_test_appid string replaces whichever key was chosen above and turns on
		// debug mode. If the resource is absent, getIdentifier returns 0, getString throws, and
		// the catch keeps the earlier key; the literal placeholder value counts as unset.
		try {
			Resources res = _activity.getResources();
			String str = _activity.getString(res.getIdentifier("bugly_test_appid", "string", _activity.getPackageName()));
			if (!TextUtils.isEmpty(str) && !"bugly_test_appid_value".equals(str)) {
				Log.d(TAG, "testBuglyId is :" + str);
				bugInfo = str;
				isOpenDebug = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// The strategy has to be built and given the version and report delay before
		// initCrashReport, which takes it as its last argument.
		try {
			// 初始化Bugly SDK
			Class userStrategyClass = Class.forName(CrashReportClsName+"$UserStrategy");
			Object userStrategy = userStrategyClass.getConstructor(Context.class).newInstance(_activity.getApplicationContext());
			Method setAppVersionMethod = userStrategyClass.getMethod("setAppVersion", String.class);
			setAppVersionMethod.invoke(userStrategy, version);
			final Method setAppReportDelay = userStrategyClass.getMethod("setAppReportDelay", long.class);
			setAppReportDelay.invoke(userStrategy, 10000);

			Class clazz = Class.forName(CrashReportClsName);
			Method initMethod = clazz.getMethod("initCrashReport", Context.class, String.class, boolean.class, userStrategyClass);
			initMethod.invoke(null, _activity.getApplicationContext(), bugInfo, isOpenDebug, userStrategy);

			Method setLogcatMethod = Class.forName(BuglyLogClsName).getMethod("setCache", int.class);
			// 30*1024 = 30720 is passed as the setCache argument.
			setLogcatMethod.invoke(null, 30*1024);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached even when the reflective calls above failed, so the wrappers still
		// attempt their calls and depend on their own catch blocks.
		_inited = true;
	}

	public static void setUserName(final String username) {
		if(_inited){
			try {
				final Class crashReportClass = Class.forName(CrashReportClsName);
				final Method setUserIdMethod = crashReportClass.getMethod("setUserId", String.class);
				setUserIdMethod.invoke(null, username);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void catchException(final Exception e, final String desc) {
		if(_inited){
			try {
				final Class crashReportClass = Class.forName(CrashReportClsName);
				final Method postCatchedExceptionMethod = crashReportClass.getMethod("postCatchedException", Exception.class);
				postCatchedExceptionMethod.invoke(null, e);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the activity saved by initSDK, not whichever activity is current.
	 */
	public static void setScene(final int sceneId) {
		if(_inited){
			try {
				final Class crashReportClass = Class.forName(CrashReportClsName);
				final Method setUserSceneTagMethod = crashReportClass.getMethod("setUserSceneTag", Activity.class, int.class);
				setUserSceneTagMethod.invoke(null, _activity, sceneId);
			} catch (Exception exp) {
				Log.w(TAG, exp.getMessage());
			}
		}
	}
	
	/**
	 * The d, i, w and e wrappers share one pattern: on every call they resolve BuglyLog and its
	 * same-named static (String, String) method, then invoke it, and failures become logcat
	 * warnings.
	 */
	public static void d(final String tag, final String msg) {
		if(_inited){
			try {
				final Class buglyLogClass = Class.forName(BuglyLogClsName);
				final Method logLvMethod = buglyLogClass.getMethod("d", String.class, String.class);
				logLvMethod.invoke(null, tag, msg);
			} catch (Exception exp) {
				Log.w(TAG, exp.getMessage());
			}
		}
	}
	
	public static void i(final String tag, final String msg) {
		if(_inited){
			try {
				final Class buglyLogClass = Class.forName(BuglyLogClsName);
				final Method logLvMethod = buglyLogClass.getMethod("i", String.class, String.class);
				logLvMethod.invoke(null, tag, msg);
			} catch (Exception exp) {
				Log.w(TAG, exp.getMessage());
			}
		}
	}
	
	public static void w(final String tag, final String msg) {
		if(_inited){
			try {
				final Class buglyLogClass = Class.forName(BuglyLogClsName);
				final Method logLvMethod = buglyLogClass.getMethod("w", String.class, String.class);
				logLvMethod.invoke(null, tag, msg);
			} catch (Exception exp) {
				Log.w(TAG, exp.getMessage());
			}
		}
	}
	
	public static void e(final String tag, final String msg) {
		if(_inited){
			try {
				final Class buglyLogClass = Class.forName(BuglyLogClsName);
				final Method logLvMethod = buglyLogClass.getMethod("e", String.class, String.class);
				logLvMethod.invoke(null, tag, msg);
			} catch (Exception exp) {
				Log.w(TAG, exp.getMessage());
			}
		}
	}

	/**
	 * Looks up the three-argument e so the throwable is passed to the SDK along with the message.
	 */
	public static void e(final String tag, final String msg, final Throwable throwable) {
		if(_inited){
			try {
				final Class buglyLogClass = Class.forName(BuglyLogClsName);
				final Method logLvMethod = buglyLogClass.getMethod("e", String.class, String.class, Throwable.class);
				logLvMethod.invoke(null, tag, msg, throwable);
			} catch (Exception exp) {
				Log.w(TAG, exp.getMessage());
			}
		}
	}
	
	/**
	 * Expects a JSON object with logLevel, tag and desc. For example,
	 * {"logLevel":"w","tag":"net","desc":"timeout"} calls w("net", "timeout"). A missing or
	 * unrecognised level falls through to d, an empty tag or desc drops the entry, and malformed
	 * JSON is swallowed by the empty catch.
	 */
	public static void logToBugly(final String logStr) {
		try {
			final JSONObject logInfo = new JSONObject(logStr);
			final String logLevel = logInfo.optString("logLevel");
			final String tag = logInfo.optString("tag");
			final String desc = logInfo.optString("desc");
			if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(desc)) {
				return;
			}
			if ("i".equals(logLevel)) {
				i(tag, desc);
			}else if ("w".equals(logLevel)) {
				w(tag, desc);
			}else if ("e".equals(logLevel)) {
				e(tag, desc);
			}else {
				d(tag, desc);
			}
		}catch (Exception e) {}
	}
}
