/*
 * Registers an order handler with the in-app purchase wrapper at start and offers a one-time ad
 * SDK setup. initVivoAd() is called from VivoSplashActivity.onCreate; it does nothing unless the
 * device manufacturer matches, reads the ad media id and the "wechat_app_id" meta values, and
 * initialises VivoAdManager at most once per process. The id read there is what
 * VivoAdSplashActivity later passes to its ad request.
 */
package com.mibetix.jelly.vivo;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.branozo.jelly.BranozoApplication;
import com.branozo.onesdk.purchase.IAPVivoUnionWrapper;
import com.branozo.onesdk.utils.AndroidUtil;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoApplication extends BranozoApplication {

    /**
     * Set before the init call, so a second initVivoAd() never initialises the SDK again, even if
     * the first attempt reported failure.
     */
    private boolean mBAdInited = false;

    /**
     * Null until initVivoAd() runs on a matching device; after that it holds whatever the meta
     * lookup returned.
     */
    private String mWXAppId = null;
    @Override
    public void onCreate() {
        super.onCreate();
        IAPVivoUnionWrapper.registerOrderHandler(this);
    }

    public String getWXAppId(){
        return mWXAppId;
    }

    public void initVivoAd() {

        // On other devices the method returns before reading any meta value, so getWXAppId() keeps
        // returning null.
        if (!isVivoPhone())
            return;
        String vivoAdAppId = AndroidUtil.getMetaValue(this, "vivoad_appid");

        // Read even when the ad media id is empty, so it is set on every matching device.
        mWXAppId = AndroidUtil.getMetaValue(this, "wechat_app_id");
        if (!TextUtils.isEmpty(vivoAdAppId)) {
            if (!mBAdInited) {
                mBAdInited = true;

                long start = System.currentTimeMillis();
                Log.d("SDKInit", "start:" + start);

                // The SDK's debug mode follows the installed package's debuggable flag.
                boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

                //加入隐私设置通路
                VAdConfig config = new VAdConfig.Builder().setMediaId(vivoAdAppId)    //设置媒体id
                        .setDebug(isDebug).setCustomController(new VCustomController() {
                    // The controller permits every listed data use but supplies no custom location
                    // and no IMEI, returning null for both.
                    @Override
                    public boolean isCanUseLocation() {
                        return true;  //是否能够使用定位
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;   //传入自定义位置
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }


                    @Override
                    public boolean isCanPersonalRecommend() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return true;
                    }
                })
                        .build();
                // Success and failure are only logged; nothing waits for the result or retries.
                VivoAdManager.getInstance().init(this, config, new VInitCallback() {
                    @Override
                    public void suceess() {
                        //客户重写此方法，以获取sdk初始化结果
                        Log.d("SDKInit", "suceess");

                    }

                    @Override
                    public void failed(VivoAdError vivoAdError) {
                        //客户重写此方法，以获取sdk初始化失败结果

                        Log.e("SDKInit", "failed: " + vivoAdError.toString());
                    }
                });

                // The elapsed time covers only the time spent inside the init call itself.
                long end = System.currentTimeMillis();
                Log.d("SDKInit", "end:" + end + ", total=" + (end - start));
            }
        }


    }

    /**
     * 判断是否vivo手机
     */
    private static boolean isVivoPhone() {
        // Matches manufacturers that contain "bbk" or start with "vivo", ignoring case: "BBK" and
        // "vivo" pass, while an empty manufacturer fails at once.
        if (TextUtils.isEmpty(android.os.Build.MANUFACTURER)) {
            return false;
        }
        return android.os.Build.MANUFACTURER.toLowerCase().contains("bbk") ||
                android.os.Build.MANUFACTURER.toLowerCase().startsWith("vivo");
    }

}
