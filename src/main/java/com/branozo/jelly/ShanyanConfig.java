/*
 * Builds the look of the one-key login authorization dialog: it loads drawables by name from the
 * host package and sets up a builder for the navigation bar, logo, number field, login button,
 * privacy terms and slogan. ShanyanManager calls getDialogUiConfig before opening the auth page.
 * The method is stateless, so every call resolves the resources again and returns a new config.
 */
package com.branozo.jelly;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanyanConfig {

    /**
     * Each drawable is found with getIdentifier from the package returned by
     * context.getPackageName(), so these resource names must exist in the app's resources.
     */
    public static ShanYanUIConfig getDialogUiConfig(Context context){

        Resources resources = context.getResources();
        // If a name is missing, getIdentifier returns 0 and getDrawable then throws
        // Resources.NotFoundException, so building the config fails.
        Drawable one_key_login_bg = resources.getDrawable(resources.getIdentifier("sysdk_login_bg", "drawable", context.getPackageName()));
        Drawable navBack = resources.getDrawable(resources.getIdentifier("close_black", "drawable", context.getPackageName()));


        // The logo comes from the mipmap type rather than drawable, because launcher icons are
        // normally stored there.
        Drawable logo_pic = resources.getDrawable(resources.getIdentifier("ic_launcher", "mipmap", context.getPackageName()));
        Drawable login_btn_bg = resources.getDrawable(resources.getIdentifier("login_btn_bg", "drawable", context.getPackageName()));

        //授权页复选框未勾选图片
        Drawable check_image_un = resources.getDrawable(resources.getIdentifier("umcsdk_uncheck_image", "drawable", context.getPackageName()));

        //授权页复选框勾选图片
        Drawable check_image_ch = resources.getDrawable(resources.getIdentifier("umcsdk_check_image", "drawable", context.getPackageName()));

        // The dialog width is the value from AbScreenUtils.getScreenWidth less 66, so a value of
        // 360 gives 294; the height is fixed at 400. The number, login button and slogan offsets
        // (64, 130, 295) are measured down the dialog, so changing the height may require moving
        // them too.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(context,true)-66,400, 0, 0, false)
                /**导航栏**/
                .setNavColor(Color.parseColor("#ffffff")).setNavText("").setNavTextColor(0xff080808).setNavReturnImgPath(navBack)
                .setNavReturnBtnWidth(25).setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetRightX(15)
                /**logo**/
                .setAuthBGImgPath(one_key_login_bg)
                .setLogoImgPath(logo_pic).setLogoWidth(108).setLogoHeight(45).setLogoOffsetY(15).setLogoHidden(false)
                /**号码**/
                .setNumberColor(0xff397BF9).setNumFieldOffsetY(64).setNumberSize(18)
                /**登录按钮**/
                .setLogBtnText("本机号码一键登录").setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(login_btn_bg).setLogBtnOffsetY(130).setLogBtnTextSize(15)
                .setLogBtnWidth(250).setLogBtnHeight(40)
                /**应用自定义服务条款1**/
                .setAppPrivacyOne("闪验用户协议","https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                /**应用自定义服务条款2**/
                .setAppPrivacyTwo("闪验隐私政策","https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html")
                /**条款**/
                .setPrivacyOffsetBottomY(15).setUncheckedImgPath(check_image_un)
                .setCheckedImgPath(check_image_ch)
                .setPrivacyTextSize(12)
                .setPrivacySmhHidden(true)
                .setPrivacyState(false)
                .setSloganTextColor(0xff999999).setSloganOffsetY(295).setSloganTextSize(9).setSloganHidden(true)
                .build();
    }

}
