// Stand-in for the vivo union SDK (sign-in and billing), not available here: answers from the
// settings below, always on the main looper, and records what the game hands it.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    /** Signed-in account {userName, openId, authToken}; null: login is cancelled. */
    public static String[] account;
    /** Channel answered by getChannelInfo. */
    public static String channel;
    /** True: payments go through; false (default): the user cancels, nothing is paid. */
    public static boolean payAllowed;
    /** True (default): the exit dialog is confirmed; false: cancelled. */
    public static boolean exitConfirmed;
    /** Real-name answer: verified (default true). */
    public static boolean realNameVerified;
    /** Real-name answer: the player's age (default 20). */
    public static int age;
    /** True: getRealNameInfo fails. */
    public static boolean realNameFails;
    /** Result code of fillRealNameInfo (default 0). */
    public static int fillRealNameCode;
    /** Last jumpTo target. */
    public static VivoConstants.JumpType lastJump;
    /** Last reported role. */
    public static VivoRoleInfo lastRoleInfo;
    /** Last payment asked for. */
    public static VivoPayInfo lastPayInfo;
    /** Activity of the last jumpGameCenter. */
    public static Activity gameCenterActivity;
    /** Set by onPrivacyAgreed. */
    public static boolean privacyAgreed;

    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    // Paid orders whose completion the game has not reported yet, by vivo order number.
    private static final Map<String, OrderResultInfo> unreported = new LinkedHashMap<>();

    static {
        reset();
    }

    /** Restores settings and records to defaults and forgets paid orders (registrations stay). */
    public static void reset() {
        account = null;
        channel = null;
        payAllowed = false;
        exitConfirmed = true;
        realNameVerified = true;
        age = 20;
        realNameFails = false;
        fillRealNameCode = 0;
        lastJump = null;
        lastRoleInfo = null;
        lastPayInfo = null;
        gameCenterActivity = null;
        privacyAgreed = false;
        unreported.clear();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Shows no sign-in screen, unlike the real SDK; the answer comes from account alone.
     */
    public static void login(Activity activity) {
        post(() -> {
            if (account != null) accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
            else accountCallback.onVivoAccountLoginCancel();
        });
    }

    public static void jumpTo(VivoConstants.JumpType type) {
        lastJump = type;
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        lastRoleInfo = info;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        post(() -> callback.onReadResult(channel));
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    /**
     * Shows no payment screen, unlike the real SDK; payAllowed as read at call time decides the
     * result, and transNo is a random UUID rather than an order number issued by vivo.
     */
    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        lastPayInfo = info;
        boolean paid = payAllowed;
        post(() -> {
            if (!paid) {
                callback.onVivoPayResult(-1, null);
                return;
            }
            OrderResultInfo order = new OrderResultInfo(info.getCpOrderNo(),
                    UUID.randomUUID().toString().replace("-", ""), info.getOrderAmount());
            unreported.put(order.getTransNo(), order);
            callback.onVivoPayResult(0, order);
        });
    }

    public static void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        payV2(activity, info, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void queryMissOrderResult(String openId) {
        post(() -> {
            if (missOrderHandler != null) missOrderHandler.process(new ArrayList<>(unreported.values()));
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean fromMissOrder) {
        unreported.keySet().removeAll(transNos);
    }

    /**
     * Shows no exit dialog, unlike the real SDK; exitConfirmed alone decides the answer.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        post(() -> {
            if (exitConfirmed) callback.onExitConfirm();
            else callback.onExitCancel();
        });
    }

    /**
     * Opens nothing and only records the activity, unlike the real SDK, which opens the game
     * center.
     */
    public static void jumpGameCenter(Activity activity) {
        gameCenterActivity = activity;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        post(() -> {
            if (realNameFails) callback.onGetRealNameInfoFailed();
            else callback.onGetRealNameInfoSucc(realNameVerified, age);
        });
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        post(() -> callback.onRealNameStatus(fillRealNameCode));
    }
}
