/*
 * Picks one login platform for the running app and forwards the app's lifecycle, login, share and
 * social calls to it. The constructor probes for classes in a fixed order, and the first match is
 * built by reflection with the activity and listener. Every forwarding method checks the chosen
 * platform for null and does nothing, or returns false or an empty string, when none was loaded.
 * Only login and logout tell the user that no platform was found, and only login reports that
 * failure to the listener. The most recently constructed controller is kept in a static field for
 * global access.
 */
package com.branozo.onesdk.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.branozo.onesdk.R;
import com.branozo.onesdk.platform.wechat.WechatListener;
import com.branozo.onesdk.utils.Utils;

import java.lang.reflect.Constructor;

public class LoginController{
    /**
     * Static, so each new controller overwrites it with its own construction time in milliseconds;
     * it is not read within this class.
     */
    public static long startTime;
    /**
     * Assigned only at the very end of the constructor, so getInstance returns null until the
     * first controller has finished construction.
     */
    private static LoginController instance;
	/**
	 * Stays null when no probed class is present or when reflective construction fails; the
	 * forwarding methods rely on that null check.
	 */
	private LoginPlatform platform;
	private Activity activity;
	private LoginListener listener;
	
	/**
	 * Field initializers run before the constructor body, so this listener exists before activity
	 * is assigned; it reads activity only when a callback fires, by which time the constructor has
	 * set it.
	 */
	private LoginListener defaultListener = new LoginListener() {
		@Override
		public void onLogin(boolean isSuc, int socialType, String openId,
				String originalData) {
			Toast.makeText(activity, 
					"Login result: isSuc="+isSuc+", socialType="+socialType+",openId="+openId+",originalData="+originalData, 
					Toast.LENGTH_SHORT).show();
		};
		
		@Override
		public void onGetUserInfo(String userInfo) {
			Toast.makeText(activity,"UserInfo: "+userInfo,Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onGetFirends(String firends) {
			Toast.makeText(activity,"Friends: "+firends,Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onShareResult(String str) {
			Toast.makeText(activity,"Share: "+str,Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onAntiAddiction(String msg) {
			Toast.makeText(activity,"onAntiAddiction:"+msg,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onUpdate(boolean isSuc, int socialType, String opaenId) {
			Toast.makeText(activity,"onUpdate",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onExtra(int socialId) {
			Toast.makeText(activity,"onExtra",Toast.LENGTH_SHORT).show();
		}
	};
		
	/**
	 * Passing null makes the two-argument constructor fall back to defaultListener.
	 */
	public LoginController(Activity activity)
	{
		this(activity, null);
	}
	
	public LoginController(Activity activity, LoginListener listener)
	{
		this.activity = activity;
		startTime = System.currentTimeMillis();
		// This must run before any loadPlatform call, because the platform's constructor receives
		// this listener.
		this.listener = (listener == null ? defaultListener: listener);
		final String classQuickSdk = "com.branozo.onesdk.platform.login.QuickSdkPlatform";
		final String classAnzhi = "com.branozo.onesdk.platform.login.AnzhiPlatform";
		final String classMeizu = "com.branozo.onesdk.platform.login.MeizuPlatform";
		final String classQihoo= "com.branozo.onesdk.platform.login.QihooPlatform";
		final String classYsdk = "com.branozo.onesdk.platform.login.YsdkPlatform";
		final String classMsdk = "com.branozo.onesdk.platform.login.MsdkPlatform";
		final String classSogou = "com.branozo.onesdk.platform.login.SogouPlatform";
		final String classHuawei = "com.branozo.onesdk.platform.login.HuaweiPlatform";
		final String classVivoUnion = "com.branozo.onesdk.platform.login.VivoUnionPlatform";
		final String classOppo = "com.branozo.onesdk.platform.login.OppoPlatform";
		final String classSamsung = "com.branozo.onesdk.platform.login.SamsungPlatform";
		final String classSamsungCPS = "com.branozo.onesdk.platform.login.SamsungCPSPlatform";
		final String classHelloGame = "com.branozo.onesdk.platform.login.HelloGamePlatform";
		final String classNetease  = "com.branozo.onesdk.platform.login.NeteasePlatform";
		final String classHuaweiHMS = "com.branozo.onesdk.platform.login.HuaweiHMSPlatform";
		final String classOppoOversea = "com.branozo.onesdk.platform.login.OppoOverseaPlatform";
		final String classHaoWan = "com.branozo.onesdk.platform.login.HaoWanPlatform";
		final String classBilibili = "com.branozo.onesdk.platform.login.BilibiliPlatform";
        final String class233Game = "com.branozo.onesdk.platform.login.Game233Platform";
        final String classXiaomiNet = "com.branozo.onesdk.platform.login.XiaomiNetPlatform";
        final String class4399Net = "com.branozo.onesdk.platform.login.M4399NetPlatform";
        final String classTapTap = "com.branozo.onesdk.platform.login.TapTapPlatform";
        final String classBaiduNet = "com.branozo.onesdk.platform.login.BaiduNetPlatform";
        final String classUc = "com.branozo.onesdk.platform.login.UcPlatform";
        final String classNubia = "com.branozo.onesdk.platform.login.NubiaPlatform";
        final String classLenovoNet = "com.branozo.onesdk.platform.login.LenovoNetPlatform";
        final String classJinli = "com.branozo.onesdk.platform.login.JinliPlatform";
        final String classGbsdk = "com.branozo.onesdk.platform.login.GbsdkPlatform";
		// The first class found wins and later branches are skipped. If the QuickSdk adapter and
		// the Vivo SDK class are both present, only QuickSdkPlatform is loaded. Some branches test
		// a vendor SDK class while others test the adapter class itself. If nothing matches,
		// platform stays null.
		if (Utils.hasClass(classQuickSdk)) {
			loadPlatform(classQuickSdk);
		}else if(Utils.hasClass("com.anzhi.sdk.middle.single.manage.AnzhiSingleSDK")) { // 安智单机渠道
			loadPlatform(classAnzhi);
		}else if(Utils.hasClass("com.meizu.gamesdk.offline.core.MzGameCenterPlatform"))  // 魅族渠道
		{
			loadPlatform(classMeizu);
		}else if(Utils.hasClass("com.qihoo.gamecenter.sdk.matrix.Matrix"))  // 奇虎360渠道
		{
			loadPlatform(classQihoo);
		}else if(Utils.hasClass("com.tencent.ysdk.api.YSDKApi"))  // 应用宝渠道
		{
			loadPlatform(classYsdk);
		}else if(Utils.hasClass("com.tencent.msdk.api.WGPlatform")) // 应用宝渠道
		{
			loadPlatform(classMsdk);
		}else if(Utils.hasClass("com.sogou.singlegame.sdk.SogouGamePlatform")) // 搜狗渠道
		{
			loadPlatform(classSogou);
		}
		else if(Utils.hasClass("com.huawei.android.hms.agent.HMSAgent")) // 华为渠道
		{
			loadPlatform(classHuawei);
		}
		else if(Utils.hasClass("com.branozo.onesdk.platform.login.HuaweiHMSPlatform")) // 华为HMS渠道
		{
			loadPlatform(classHuaweiHMS);
		}
		else if(Utils.hasClass("com.vivo.unionsdk.open.VivoUnionCallback")) // Vivo渠道
		{
			loadPlatform(classVivoUnion);
		}
		else if(Utils.hasClass(classOppo)) // oppo渠道
		{
			loadPlatform(classOppo);
		}
		else if(Utils.hasClass(classOppoOversea)) // oppoOversea渠道
		{
			loadPlatform(classOppoOversea);
		}
		else if(Utils.hasClass(class233Game)) // 233渠道
		{
			loadPlatform(class233Game);
		}
		else if(Utils.hasClass(classXiaomiNet)) // 小米渠道
		{
			loadPlatform(classXiaomiNet);
		}
		else if(Utils.hasClass(classHaoWan)) // 好玩渠道
		{
			loadPlatform(classHaoWan);
		}
		else if(Utils.hasClass(classBilibili)) // Bilibili渠道
		{
			loadPlatform(classBilibili);
		}
		else if(Utils.hasClass(class4399Net)) // 4399渠道
		{
			loadPlatform(class4399Net);
		}
		else if(Utils.hasClass(classTapTap)) // TapTap渠道
		{
			loadPlatform(classTapTap);
		}
		else if(Utils.hasClass(classBaiduNet)) // Baidu渠道
		{
			loadPlatform(classBaiduNet);
		}
		else if(Utils.hasClass(classUc)) // UC渠道
		{
			loadPlatform(classUc);
		}
		else if(Utils.hasClass(classNubia)) // nubia
		{
			loadPlatform(classNubia);
		}
		else if(Utils.hasClass(classLenovoNet)) // 联想
		{
			loadPlatform(classLenovoNet);
		}
		else if(Utils.hasClass(classJinli)) // 金立
		{
			loadPlatform(classJinli);
		}
		else if(Utils.hasClass(classSamsung)) // Samsung
		{
			loadPlatform(classSamsung);
		}
		else if(Utils.hasClass(classSamsungCPS)) // SamsungCPS
		{
			loadPlatform(classSamsungCPS);
		}
		else if(Utils.hasClass(classHelloGame)) // HelloGame
		{
			loadPlatform(classHelloGame);
		}
		else if(Utils.hasClass(classNetease)) // Netease
		{
			loadPlatform(classNetease);
		}
		else if(Utils.hasClass(classGbsdk)) // Gbsdk
		{
			loadPlatform(classGbsdk);
		}
		instance = this;
	}
	
	/**
	 * Requires a public constructor taking exactly (Activity, LoginListener), because
	 * getConstructor matches only public constructors with those parameter types. Any reflection
	 * failure or cast failure is printed and swallowed, so platform keeps its earlier value, which
	 * is null on the constructor's single call.
	 */
	private void loadPlatform(String clsName)
	{
		try {
			Class<?> cls = Class.forName(clsName);
			Constructor<?> ctor = cls.getConstructor(new Class[]{Activity.class, LoginListener.class});
			platform = (LoginPlatform) ctor.newInstance(activity, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static LoginController getInstance()
	{
		return instance;
	}
	
	  /**
	   * This and the following lifecycle methods are pure pass-throughs and become no-ops when no
	   * platform was loaded.
	   */
	  public void onCreate() {
			if(platform != null)
			{
				platform.onCreate();
			}
	  }
	  
	  public void onResume() {
		  if(platform != null)
		  {
			  platform.onResume();
		  }
	  }
	  
	  public void onPause() {
		  if(platform != null)
		  {
			  platform.onPause();
		  }
	  }
	  
	  public void onDestroy() {
		  if(platform != null)
		  {
			  platform.onDestroy();
		  }
	  }
	  
    public void onRestart() {
		  if(platform != null)
		  {
			  platform.onRestart();
		  }
    }
    
    public void onStop() {
		  if(platform != null)
		  {
			  platform.onStop();
		  }
    }
    
    public void onStart() {
		  if(platform != null)
		  {
			  platform.onStart();
		  }
    }
    
    public void onNewIntent(Intent intent) {
		  if(platform != null)
		  {
			  platform.onNewIntent(intent);
		  }
    }
    
    public void onConfigurationChanged(Configuration newConfig) 
    {
		  if(platform != null)
		  {
			  // The orientation is reduced to a boolean, so portrait and undefined orientations
			  // both arrive as false.
			  platform.onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		  }
    }
    
    public void initPush()
    {
		  if(platform != null)
		  {
			  platform.initPush();
		  }
    }

    public void initStatistic()
    {
        if(platform != null)
        {
            platform.initStatistic();
        }
    }
    
	/**
	 * 当前包由哪个渠道分发
	 */
	public String whereAPKFrom() {
		// An empty string signals that no platform is loaded, not that the channel is unknown.
		return  (platform != null ? platform.whereAPKFrom(): "");
	}
	
	public void login(String data)
	{
		if(platform != null)
		{
			platform.login(data);
		}
		else
		{
			// Without a platform, the user sees a long toast and the listener still gets a failure
			// callback with socialType -1, an empty openId, and the message as originalData, so
			// callers waiting on onLogin are not left hanging.
			String failStr=activity.getResources().getString(R.string.onesdk_login_platform_not_found);
			Toast.makeText(activity, failStr, Toast.LENGTH_LONG).show();
			listener.onLogin(false, -1, "", failStr);
		}
	}
	
	public void logout()
	{
		if(platform != null)
		{
			platform.logout();
		}
		else
		{
			// Unlike login, this path only shows the toast and sends nothing to the listener.
			String failStr=activity.getResources().getString(R.string.onesdk_login_platform_not_found);
			Toast.makeText(activity, failStr, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 分享是否有效
	 */
	public boolean canShare() {
		// False both when no platform is loaded and when the platform reports that sharing is
		// unavailable.
		return platform != null && platform.canShare();
	}
	
	/**
	 * 分享图片
	 * @param filePath: image file
	 */
	public boolean shareImageFile(int type, final String filePath, WechatListener listener)
	{
		return platform != null && platform.shareImageFile(type, filePath, listener);
	}
	
	  /**
	   * Delegates with isDownLoadIconUrl set to false.
	   */
	  public boolean shareLinkContent(int type, final String title, final String desp, final String linkUrl, final String iconUrl, WechatListener listener) 
	  {
	    return shareLinkContent(type, title, desp, linkUrl, iconUrl, listener, false);
	  }
	  
	  /**
	   * 分享到微信好友/朋友圈
	   */
	  public boolean shareLinkContent(int type, final String title, final String desp, final String linkUrl, final String iconUrl, WechatListener listener, boolean isDownLoadIconUrl) 
	  {
		  return platform != null && platform.shareLinkContent(type, title, desp, linkUrl, iconUrl, listener, isDownLoadIconUrl);
	  }
	  
	/**
	 * 打开当前渠道BBS
	 */
	public void openBBS()
	{
		if(platform != null)
		{
			platform.openBBS();
		}
	}
	
	public boolean exitGame()
	{
		// Returns false without a platform, as well as when the platform itself returns false.
		return platform != null && platform.exitGame();
	}
	
	/**
	 * 报告JsonString用户信息
	 */
	public void reportRoleInfo(String data)
	{
		if(platform != null)
		{
			platform.reportRoleInfo(data);
		}
	}
	
	public void getFriends()
	{
		if(platform != null)
		{
			platform.getFriends();
		}
	}
	
	public void inviteFriends(String data)
	{
		if(platform != null)
		{
			platform.inviteFriends(data);
		}
	}
	
	public void onCaptureSuccess(String imgPath)
	{
		if(platform != null)
		{
			platform.onCaptureSuccess(imgPath);
		}
	}
	
	public void showDiffDialog() {
		if(platform != null)
		{
			// The log line is written only after the platform call returns, and only when a
			// platform exists.
			platform.showDiffDialog();
			Log.e("MsdkPlatform", "login controller showDiffDialog");
		}
	}
}
