package com.branozo.onesdk.platform.wechat;

/**
 * Receives the result of a WeChat share; the login platforms only pass it on.
 */
public interface WechatListener {
}
