/*
 * Process-wide static settings shared by the other classes: the log tag, ad pacing values, ad unit
 * ids, feature switches and service keys. The pacing ints hold local defaults until a successful
 * remote config fetch in FirebaseMgr replaces them.
 */
package zalvaza;

public class GlobalParam {
    public static String LOG="tiaoyou_apk";

    /**
     * The six pacing values below are overwritten by truncated remote values, including 0 when a
     * key has no remote value.
     */
    public static int chaping_game = 2;

    /**
     * FirebaseMgr also forces this value and win_game_start to 0 on every launch after the first.
     */
    public static int chaping_game_start = 1;

    public static int chaping_time = 60;

    public static int win_game = 2;

    public static int win_game_start = 1;

    public static int win_time = 60;

    public static int ad_protect = 30;

    public static String clientid="YOUR_GOOGLE_WEB_CLIENT_ID";

    public static boolean no_ad = false;
	
	public static boolean no_banner = false;

	public static boolean no_video = false;

	public static boolean no_chaping = false;
	
	public static boolean breakNetShowed=false;

    public static boolean isChapterOpen=false;

    /**
     * FirebaseMgr uses this as the SharedPreferences file name that holds the first-launch flag.
     */
    public static String packageName="com.yg.wbxcsa.zy.android";

    public static String RewardedVideoAdId = "YOUR_REWARDED_AD_UNIT_ID";

    public static String SplashAdId = "";

    public static String interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String bannerAdId ="";



  
     //你的facebook分享地址
    public static String facebookShareUrl="https://play.google.com/store/apps/details?id=com.yg.wbxcsa.zy.android";

    //你的tenjinKey
    public static String tenjinKey = "YOUR_TENJIN_API_KEY";

    
    // 是否上报 Singular 广告收益
    public static boolean  singularRevenue = true;
    // 是否是max转mintegral渠道
    public static boolean  maxToMintegralRevenue = true;
    // 是否是穿山甲收益
    public static boolean  pangleRevenue = true;
    public static boolean  networkCheckSwitch = true;


}
