package com.mibetix.jelly.vivo.wxapi;

import com.branozo.onesdk.platform.wechat.WXEntryBaseActivity;

/**
 * WXEntryActivity类继承WXEntryBaseActivity类，处理逻辑均由基类实现。
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}
