/*
 * Holds one package-name string per distribution channel as compile-time constants, with no logic
 * of its own. Most values share the root "com.mibetix.jelly", but a few use other roots, and
 * several values are prefixes of others. Code that compares a package name against these constants
 * should therefore use exact equality. Every value here is distinct, so an exact match picks out a
 * single constant.
 */
package com.branozo.jelly;

public class PackageNameDefinition{
	/**
	 * The value has no dot before "test", so it differs from TEST further down and neither one is
	 * a prefix of the other.
	 */
	public static final String JELLYTEST="com.mibetix.jelly.jellytest";
	public static final String HUAWEI="com.mibetix.jelly.huawei";
	public static final String XIAOMI="com.mibetix.jelly.xiaomi";
	public final static String SANSUNG="com.mibetix.jelly.samsung";
	public final static String COOLPAD="com.mibetix.jelly.coolpad";
	public final static String LeTV="com.mibetix.jelly.letv";
	public final static String NUBIA="com.mibetix.jelly.nubia";
	public final static String MEIZU="com.mibetix.jelly.meizu";
	public final static String NETEASE="com.mibetix.jelly.yixin";
	public final static String LESTORE="com.mibetix.jelly.lenovo";
	public final static String ZHUOYI="com.mibetix.jelly.zy";
	public final static String OPPO="com.mibetix.jelly.oppo";
	public final static String VIVO="com.mibetix.jelly.vivo";
	/**
	 * The value has no channel suffix and a different root from most entries, so it would not
	 * match a "com.mibetix.jelly." prefix test.
	 */
	public final static String MM="com.mibetix.jellyblast";
	public final static String JINLI="com.mibetix.jelly.jinli";
	public final static String HELLO_GAME="com.mibetix.jelly.hellogame";
	public final static String BILIBILI="com.mibetix.jelly.bilibili";
	public final static String SH2345="com.mibetix.jelly.sh2345";

	public final static String WOSTORE="com.mibetix.jelly.unicom";
	public final static String IQIYI="com.mibetix.jelly.iqiyi";
	public final static String YOUKU="com.mibetix.jelly.youku";
	/**
	 * Several entries, such as this one, do not start with "com.mibetix.jelly", so a prefix check
	 * cannot replace an exact match.
	 */
	public final static String TENCENT="com.tencent.tmgp.jellyblast";
	public final static String WANDOUJIA="com.mibetix.jelly.wdj";
	public final static String QIHOO="com.mibetix.jelly.qihoo";
	public final static String WIFIKEY="com.mibetix.jelly.wifi";
	public final static String MFP="com.mibetix.jelly.official";
	public final static String BAIDU="com.mibetix.jelly.baidu";
	/**
	 * The value uses a different root from BAIDU, so the two constants can never be equal.
	 */
	public final static String BAIDU_NEW="com.branozo.jelly.g.baidu";
	/**
	 * This value is a prefix of ANZHI91, so a startsWith test against it would also match that
	 * channel.
	 */
	public final static String ANZHI="com.mibetix.jelly.anzhi";
	public final static String SOGOU="com.mibetix.jelly.sogousousuo";
	public final static String ZTE="com.mibetix.jelly.zte";
	public final static String AMAZON="com.branozo.jellyblast";
	public final static String GOOGLE="com.jellyblast.cmcm";
	/**
	 * This value is the bare root shared by most other entries, so a prefix test against it would
	 * match nearly every constant in the class.
	 */
	public final static String AIYOUXI="com.mibetix.jelly";
	public final static String HUAWEI_INTOUCH="com.mibetix.jelly.higame.hwgame";
	public final static String TEST="com.mibetix.jelly.test";
	public final static String ANZHI91 = "com.mibetix.jelly.anzhi91";//安智91渠道
	public final static String AORAYYH = "com.mibetix.jelly.aorayyh";
	public final static String YINGYONGBAO = "com.mibetix.jelly.yingyongbao";
	/**
	 * This value is a prefix of YINGYONGBAO_ML2, so only an exact match tells the two apart.
	 */
	public final static String YINGYONGBAO_ML = "com.tencent.tmgp.jellyml";
	public final static String YINGYONGBAO_ML2 = "com.tencent.tmgp.jellyml2";
	/**
	 * The oversea entries move to the "jellipop" root, while OPPO_OVERSEA keeps "jelly".
	 */
	public final static String HUAWEI_OVERSEA="com.mibetix.jellipop.huawei";
	public final static String XIAOMI_OVERSEA="com.mibetix.jellipop.xiaomi";
	public final static String OPPO_OVERSEA="com.mibetix.jelly.nearme.gamecenter";
	/**
	 * The value ends with the same "nearme.gamecenter" suffix as OPPO_OVERSEA, so a suffix test
	 * cannot tell these two apart.
	 */
	public final static String OPPO_ML="com.mibetix.jelly.astore.nearme.gamecenter";
	public final static String VIVO_OVERSEA="com.mibetix.jellipop.in.vivo";
	/**
	 * 头条 code
	 */
	public final static String GBSDK = "com.mibetix.jelly.official.bytedance.gamecenter";
	public final static String ANDGAME = "com.mibetix.jelly.andgame";
}
