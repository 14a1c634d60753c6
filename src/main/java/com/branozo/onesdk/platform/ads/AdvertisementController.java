/*
 * Finds which ad SDKs are present in the app, builds one adapter for each, and then passes calls
 * out to them. The constructor checks for a marker class per SDK, creates the matching
 * AdvertisementPlatform subclass by reflection, and stores it in _platformMaps under its
 * PlatformEnum string. Every adapter shares one listener. initAds, loadAds and showAds take
 * optional JSON that names a platform and its string parameters. Without JSON, or when it fails to
 * parse, they act on every adapter, and showAds acts on the first ready one. Lifecycle and
 * back-press calls from the host Activity go to every adapter.
 */
package com.branozo.onesdk.platform.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.utils.Utils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementController {
    /**
     * Passed to every adapter's constructor and used by the default listener's toasts.
     */
    private Activity _activity;
    /**
     * Either the caller's listener or _defaultAdvertisementListener, never null after
     * construction; every adapter reports through it.
     */
    private AdvertisementListener _advertisementListener;
    /**
     * Assigned this controller as the constructor's last step; because it is static, a later
     * controller replaces an earlier one.
     */
    public static AdvertisementController _controller;
    /**
     * Keyed by the PlatformEnum platform string. HashMap iteration order is unspecified, so "first
     * ready platform" in showAds and isAdReady, and the platform that takes onBackPressed, follow map
     * order rather than registration order.
     */
    private Map<String, AdvertisementPlatform> _platformMaps = new HashMap<>();

    /**
     * Each adapter is created by reflection only after its SDK marker class is found, so an
     * adapter class whose SDK is absent is never loaded. Any exception while loading or
     * constructing an adapter is printed and that platform is left out of the map, so the map may
     * be empty.
     */
    public AdvertisementController(Activity activity, AdvertisementListener advertisementListener){
        _activity = activity;
        // _defaultAdvertisementListener is a field initializer, so it is already set by the time
        // the constructor body runs here.
        if(advertisementListener == null){
            _advertisementListener = _defaultAdvertisementListener;
        }else{
            _advertisementListener = advertisementListener;
        }

        if (Utils.hasClass("cn.sirius.nga.NGASDK")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.NgadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Ngad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utils.hasClass("com.yumi.android.sdk.ads.publish.YumiMedia")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.YumiadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Yumiad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Baiduad, Shenqiad and Oppoad form one else-if chain, so at most one of them is
        // registered. If the first or second is found, the constructor returns right after adding
        // it, and none of the platforms checked below is registered.
        if (Utils.hasClass("com.duoku.alone.ssp.DuoKuAdSDK")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.BaiduadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Baiduad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (Utils.hasClass("com.shenqi.sqsdk.SQVideo")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.ShenqiadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Shenqiad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if(Utils.hasClass("com.oppo.mobad.api.MobAdManager")){
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.OppoadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Oppoad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utils.hasClass("com.huawei.openalliance.ad.inter.HiAd")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.HuaweiadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Huaweiad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // IronSource is considered only when the AvidlyAdsSdk marker class is absent, and Tapjoy
        // only when IronSource is also present. The IronSource adapter is stored under the
        // PlatformEnum.Mediation key rather than a name of its own.
        if (!Utils.hasClass("com.avidly.ads.AvidlyAdsSdk")) {
            if (Utils.hasClass("com.ironsource.mediationsdk.IronSource")) {
                try {
                    Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.IronSourcePlatform");
                    Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                    AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                    _platformMaps.put(PlatformEnum.Mediation.getPlatform(), platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Utils.hasClass("com.tapjoy.Tapjoy")) {
                    try {
                        Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.TapjoyPlatform");
                        Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                        AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                        _platformMaps.put(PlatformEnum.Tapjoy.getPlatform(), platform);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        if (Utils.hasClass("com.ak.torch.shell.TorchAd")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.QihooadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Qihooad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the UpArpuSDK class is present, it is registered and the Tencentad and Toutiaoad
        // checks in the else branch are skipped entirely.
        if (Utils.hasClass("com.uparpu.api.UpArpuSDK")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.UparpuPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Uparpuad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Utils.hasClass("com.qq.e.ads.rewardvideo.RewardVideoAD")) {
                try {
                    Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.TencentadPlatform");
                    Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                    AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                    _platformMaps.put(PlatformEnum.Tencentad.getPlatform(), platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (Utils.hasClass("com.bytedance.sdk.openadsdk.TTAdSdk")) {
                try {
                    Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.ToutiaoadPlatform");
                    Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                    AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                    _platformMaps.put(PlatformEnum.Toutiaoad.getPlatform(), platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (Utils.hasClass("com.vivo.mobilead.manager.VivoAdManager")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.VivoadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Vivoad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utils.hasClass("com.miui.zeus.mimo.sdk.MimoSdk")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.XiaomiadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Xiaomiad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Utils.hasClass("com.huawei.openalliance.ad.inter.HiAd")) {
            try {
                Class<?> clazz = Class.forName("com.branozo.onesdk.platform.ads.HuaweiadPlatform");
                Constructor constructor = clazz.getConstructor(Activity.class, AdvertisementListener.class);
                AdvertisementPlatform platform = (AdvertisementPlatform) constructor.newInstance(_activity, _advertisementListener);
                _platformMaps.put(PlatformEnum.Huaweiad.getPlatform(), platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _controller = this;
    }

    /**
     * Expects a JSON array such as [{"platform":"Vivoad","parameters":["123"]}]. The name is
     * lower-cased to "vivoad" and, if that key is registered, that adapter's init receives
     * ["123"]. A name with no adapter is reported through onInitResult(false, name). Null or empty
     * input initializes every adapter with no parameters.
     */
    public void initAds(String adInfos){
        if(TextUtils.isEmpty(adInfos)){
            for(String flag:_platformMaps.keySet()){
                _platformMaps.get(flag).init();
            }
            return;
        }
        try {
            JSONArray ja = new JSONArray(adInfos);
            for(int i = 0 ; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if(jo == null){
                    continue;
                }
                String platform = jo.optString("platform", "");
                JSONArray jsonArray = jo.optJSONArray("parameters");
                // parameters stays empty when the array is missing or empty, so the copy loop
                // below never reads a null jsonArray.
                String[] parameters = new String[0];
                if(jsonArray != null && jsonArray.length() != 0) {
                    parameters = new String[jsonArray.length()];
                }
                for (int j = 0; j < parameters.length; j++) {
                    // optString turns non-string elements into text, so a number 123 in the array
                    // arrives as "123".
                    parameters[j] = jsonArray.optString(j);
                }
                // Names are lower-cased before lookup, so a lookup succeeds only for keys stored
                // in lower case.
                if(_platformMaps.containsKey(platform.toLowerCase())){
                    _platformMaps.get(platform.toLowerCase()).init(parameters);
                }else{
                    _advertisementListener.onInitResult(false, platform.toLowerCase());
                }
            }
        }catch (Exception e){
            // Any parse or type error, such as input that is not an array or an entry that is not
            // an object, falls back to initializing every adapter without parameters. Adapters
            // already reached earlier in the loop are therefore called a second time.
            for(String flag:_platformMaps.keySet()){
                _platformMaps.get(flag).init();
            }
        }
    }

    /**
     * Takes the same input format and has the same fallbacks as initAds, except that a name with
     * no registered adapter is skipped without any callback.
     */
    public void loadAds(String adInfos){
        if(TextUtils.isEmpty(adInfos)){
            for(String flag:_platformMaps.keySet()){
                _platformMaps.get(flag).loadAds();
            }
            return;
        }
        try {
            JSONArray ja = new JSONArray(adInfos);
            for(int i = 0 ; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                if(jo == null){
                    continue;
                }
                String platform = jo.optString("platform", "");
                JSONArray jsonArray = jo.optJSONArray("parameters");
                String[] parameters = new String[0];
                if(jsonArray != null && jsonArray.length() != 0) {
                    parameters = new String[jsonArray.length()];
                }
                for (int j = 0; j < parameters.length; j++) {
                    parameters[j] = jsonArray.optString(j);
                }
                if(_platformMaps.containsKey(platform.toLowerCase())){
                    _platformMaps.get(platform.toLowerCase()).loadAds(parameters);
                }
            }
        }catch (Exception e){
            for(String flag:_platformMaps.keySet()){
                _platformMaps.get(flag).loadAds();
            }
        }
    }

    /**
     * Unlike initAds and loadAds, adInfos here is a single JSON object such as
     * {"platform":"vivoad","parameters":[]}, not an array. Without it, the first adapter in map
     * order that reports ready for this ad type is shown. When none is ready, onShowResult(false,
     * ...) is sent instead.
     */
    public void showAds(boolean isRewardAd, String adInfos){
        if(TextUtils.isEmpty(adInfos)){
            for(String flag:_platformMaps.keySet()){
                if(_platformMaps.get(flag).isReady(isRewardAd)){
                    _platformMaps.get(flag).showAds(isRewardAd);
                    return;
                }
            }
            _advertisementListener.onShowResult(false, isRewardAd, "no ads is ready.", "no ads is ready.");
            return;
        }
        try {
            JSONObject jo = new JSONObject(adInfos);
            String platform = jo.optString("platform", "");
            JSONArray jsonArray = jo.optJSONArray("parameters");
            String[] parameters = new String[0];
            if(jsonArray != null && jsonArray.length() != 0) {
                parameters = new String[jsonArray.length()];
            }
            for (int j = 0; j < parameters.length; j++) {
                parameters[j] = jsonArray.optString(j);
            }
            if(_platformMaps.containsKey(platform.toLowerCase())){
                // The named adapter is called even when it is not ready; the adapter itself must
                // report the failure, as VivoadPlatform does.
                _platformMaps.get(platform.toLowerCase()).showAds(isRewardAd, parameters);
            }else{
                _advertisementListener.onShowResult(false, isRewardAd, platform, "no this ad platform:" + platform);
            }
        }catch (Exception e){
            // A malformed object falls back to the same first-ready search as the empty case, but
            // with a different failure message.
            for(String flag:_platformMaps.keySet()){
                if(_platformMaps.get(flag).isReady(isRewardAd)){
                    _platformMaps.get(flag).showAds(isRewardAd);
                    return;
                }
            }
            _advertisementListener.onShowResult(false, isRewardAd, "json error and no ads is ready.", "json error and no ads is ready.");
        }
    }

    /**
     * Returns the key of a ready adapter, or "" when none is ready. With an empty name it returns
     * the first ready key in map order. A given name is looked up exactly as passed, without the
     * lower-casing that initAds, loadAds and showAds apply.
     */
    public String isAdReady(boolean isRewardAd, String platform){
        if(TextUtils.isEmpty(platform)){
            for(String flag:_platformMaps.keySet()){
                if(_platformMaps.get(flag).isReady(isRewardAd)){
                    return flag;
                }
            }
        }else{
            if(_platformMaps.containsKey(platform) && _platformMaps.get(platform).isReady(isRewardAd)){
                return platform;
            }
        }
        return "";
    }

    public void showDebugActivity(String platform){
        // An empty or unregistered name is ignored without any callback.
        if(TextUtils.isEmpty(platform) || !_platformMaps.containsKey(platform)) return;
        _platformMaps.get(platform).showDebugActivity();
    }

    /**
     * This and the lifecycle methods below forward to every registered adapter in map order;
     * adapters only see these events if the host Activity calls them.
     */
    public void onCreate() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onCreate();
        }
    }

    public void onStart() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onStart();
        }
    }

    public void onResume() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onResume();
        }
    }

    public void onPause() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onPause();
        }
    }

    public void onStop() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onStop();
        }
    }

    public void onRestart() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onRestart();
        }
    }

    public void onDestroy() {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onDestroy();
        }
    }

    public boolean onBackPressed() {
        for(String flag:_platformMaps.keySet()){
            // Asks each platform until one handles the back press. With none the method returns
            // false.
            if (_platformMaps.get(flag).onBackPressed()) return true;
        }
        return false;
    }

    public void onNewIntent(Intent intent) {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for(String flag:_platformMaps.keySet()){
            _platformMaps.get(flag).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used when the constructor receives a null listener; each callback only shows a short toast
     * on _activity. The listener object is created before the constructor stores _activity, but
     * its methods read the field only when they are called.
     */
    private AdvertisementListener _defaultAdvertisementListener = new AdvertisementListener() {
        @Override
        public void onInitResult(boolean success, String msg) {
            Toast.makeText(_activity, msg + " init result:" + success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadResult(boolean success, boolean isRewardAd, String platform, String onLoadErrorMsg) {
            Toast.makeText(_activity, platform + " load result:" + success + ", isRewardAd:" + isRewardAd + ", error msg:" + onLoadErrorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShowResult(boolean success, boolean isRewardAd, String platform, String onAdSkipMsg) {
            Toast.makeText(_activity, platform + " show result:" + success + ", isRewardAd:" + isRewardAd, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdReward(String adidx, int isDownloadApp, String platform) {
            Toast.makeText(_activity, platform + " reward info:" + adidx + "," + isDownloadApp, Toast.LENGTH_SHORT).show();
        }
    };
}
