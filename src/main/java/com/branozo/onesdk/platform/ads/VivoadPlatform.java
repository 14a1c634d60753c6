/*
 * Adapts one SDK's rewarded video ad to AdvertisementPlatform. init picks a placement id from the
 * parameters or the manifest and starts a first load. loadAds builds a new
 * UnifiedVivoRewardVideoAd whose listener updates isLoading, isLoaded and canReward, and showAds
 * plays it once isReady is true. After a failed load, a close or a playback error, a TIMER_LOAD
 * message on _mainHandler starts another load 90 seconds later, so the adapter keeps trying to
 * hold one prepared ad. Load and close results always report isRewardAd as true.
 */
package com.branozo.onesdk.platform.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.utils.AndroidUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class VivoadPlatform extends AdvertisementPlatform {
    private final static String TAG = "V_AdPlatform";

    private UnifiedVivoRewardVideoAd mVideoAD = null;
    private String mPosID = null;
    private String mWXAppID = null;
    /**
     * Holds the toString of the listener whose close was last handled, so repeated onAdClose calls
     * from that listener are dropped.
     */
    private String unifiedVivoRewardVideoAdListenerInstance = "";
    /**
     * isLoading blocks a second request while one is in flight; isLoaded marks an ad that is ready
     * to show.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;
    /**
     * Records whether the current showing earned its reward; it becomes the success flag of
     * onShowResult when the ad closes.
     */
    private boolean canReward = false;
    private final int otherAdPrice = 0;
    /**
     * The message code of the delayed reload that _mainHandler handles.
     */
    private final static int TIMER_LOAD = 999;

    public VivoadPlatform(Activity activity, AdvertisementListener listener) {
        super(activity, listener);
    }

    @Override
    protected void init(String ...parameters) {
        // Runs only once; later calls only log. Below API 21 it reports failure and leaves
        // _isInited false, so loads keep being refused.
        if(_isInited) {
            Log.w(TAG, "It has inited!");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.w(TAG, "vivo ad 不支持Android21以下");
            _advertisementListener.onInitResult(false, PlatformEnum.Vivoad.getPlatform());
            return;
        }
        super.init(parameters);
        // A non-empty first parameter is the placement id; otherwise the id is read from the
        // vivoad_posid manifest meta-data.
        if(parameters.length >= 1){
            mPosID = parameters[0];
        }
        if(TextUtils.isEmpty(mPosID)){
            mPosID = AndroidUtil.getMetaValue(_activity, "vivoad_posid");
        }
        mWXAppID = AndroidUtil.getMetaValue(_activity, "wechat_app_id");
        if (!TextUtils.isEmpty(mPosID)) {
            _isInited = true;
            _advertisementListener.onInitResult(true, PlatformEnum.Vivoad.getPlatform());
            // A successful init starts loading right away, so an ad can be ready before the first
            // showAds call.
            loadAds("");
        } else {
            _advertisementListener.onInitResult(false, PlatformEnum.Vivoad.getPlatform());
        }
    }

    private void handlerBidding() {
        if (mVideoAD != null) {
            Log.d(TAG, "vivo ad price: " + mVideoAD.getPrice());
            int adPrice = mVideoAD.getPrice();
            if (adPrice >= 0) {
                int prcie = 1 > mVideoAD.getPrice() ? mVideoAD.getPrice() : 1;
                mVideoAD.sendWinNotification(prcie);
            } else {
                mVideoAD.sendLossNotification(1, 0);
            }
        }
    }

    @Override
    protected void loadAds(String ... parameters) {
        Log.i(TAG, "loadAds");
        if(isLoading){
            _advertisementListener.onLoadResult(false, true, PlatformEnum.Vivoad.getPlatform(), "ad is loading!");
        }else if(isReady(true)) {
            _advertisementListener.onLoadResult(true, true, PlatformEnum.Vivoad.getPlatform(), "ad has loaded!");
        }else if(_isInited && !TextUtils.isEmpty(mPosID) && _activity != null) {
            isLoading = true;
            Log.i(TAG, "start to load ad");
            AdParams.Builder builder = new AdParams.Builder(mPosID);
            if(!TextUtils.isEmpty(mWXAppID)) {
                builder.setWxAppid(mWXAppID);
            }
            // Each load creates a new ad object and a new listener, replacing the previous
            // mVideoAD.
            mVideoAD = new UnifiedVivoRewardVideoAd(_activity, builder.build(), new UnifiedVivoRewardVideoAdListener() {
                @Override
                public void onAdReady() {
                    Log.i(TAG, "onAdReady");
                    isLoaded = true;
                    isLoading = false;
                    _advertisementListener.onLoadResult(true, true, PlatformEnum.Vivoad.getPlatform(), "");
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    String msg = vivoAdError != null ? vivoAdError.getMsg() : "VivoAdError is null";
                    Log.i(TAG, "onAdFailed:" + msg);
                    Message m = _mainHandler.obtainMessage(TIMER_LOAD);
                    // 90 * 1000 ms, so a retry load is scheduled 90 seconds after the failure.
                    _mainHandler.sendMessageDelayed(m, 90 * 1000);
                    isLoaded = false;
                    isLoading = false;
                    _advertisementListener.onLoadResult(false, true, PlatformEnum.Vivoad.getPlatform(), String.format("onAdFailed: %s", msg));
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "onAdClick");
                }

                @Override
                public void onAdShow() {
                    Log.i(TAG, "onAdShow");
                }

                @Override
                public void onAdClose() {
                    Log.i(TAG, "onAdClose:" + this.toString());
                    // ignore a repeated close callback from the same listener
                    if(unifiedVivoRewardVideoAdListenerInstance.equals(this.toString())) return;
                    unifiedVivoRewardVideoAdListenerInstance = this.toString();
                    // After a close, the shown ad is spent: isLoaded is cleared and a reload is
                    // scheduled. Success in onShowResult means onRewardVerify or onVideoCompletion
                    // fired during this showing.
                    Message m = _mainHandler.obtainMessage(TIMER_LOAD);
                    _mainHandler.sendMessageDelayed(m, 90 * 1000);
                    isLoaded = false;
                    _advertisementListener.onShowResult(canReward, true, PlatformEnum.Vivoad.getPlatform(), "");
                    canReward = false;
                }

                @Override
                public void onRewardVerify() {
                    Log.i(TAG, "onRewardVerify");
                    canReward = true;
                }
            });
            mVideoAD.setMediaListener(mMediaListener);
            mVideoAD.loadAd();
        } else {
            _advertisementListener.onLoadResult(false, true, PlatformEnum.Vivoad.getPlatform(), "ad has not init!");
        }
    }

    @Override
    protected void showAds(boolean isRewardAd, String ... parameters) {
        if (isReady(isRewardAd)) {
            // Cleared before showing, so a reward flag left over from an earlier showing cannot
            // count for this one.
            canReward = false;
            mVideoAD.showAd(_activity);
        } else {
            _advertisementListener.onShowResult(false, isRewardAd, PlatformEnum.Vivoad.getPlatform(), "ad is not ready");
        }
    }

    @Override
    protected boolean isReady(boolean isRewardAd) {
        return mVideoAD != null && isLoaded;
    }

    /**
     * Handles playback events for the shown video. Completion also grants the reward, and caching
     * marks the ad as loaded. An error drops the ad, reports a failed show and schedules a reload
     * 90 seconds later.
     */
    private MediaListener mMediaListener = new MediaListener() {

        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            String msg = vivoAdError != null ? vivoAdError.getMsg() : "VivoAdError is null";
            Log.i(TAG, "onVideoError:" + msg);
            Message m = _mainHandler.obtainMessage(TIMER_LOAD);
            _mainHandler.sendMessageDelayed(m, 90 * 1000);
            isLoaded = false;
            _advertisementListener.onShowResult(false, true, PlatformEnum.Vivoad.getPlatform(), msg);
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion");
            canReward = true;
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached");
            isLoaded = true;
        }
    };

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * this platform. TIMER_LOAD calls loadAds, whose state checks skip the request if a load is
     * running or an ad is already ready.
     */
    private Handler _mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_LOAD) {
                loadAds();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean onBackPressed() {
        return super.onBackPressed();
    }
}
