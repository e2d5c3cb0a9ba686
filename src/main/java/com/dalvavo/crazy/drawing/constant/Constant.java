/*
 * Gathers app-wide constants: ad-slot identifiers, tag strings for logging ad events, analytics
 * event, page and click names, and one shared network listener. The listener only writes results
 * and errors to the debug log, so requests that use it get no retry and no user-facing feedback.
 * Every string here is a compile-time constant, so its value is inlined wherever it is used.
 */
package com.dalvavo.crazy.drawing.constant;

import com.dalvavo.crazy.drawing.http.NetRequestListener;
import com.dalvavo.crazy.drawing.util.DebugUtil;

/**
 * The class holds only static members, so nothing here needs an instance.
 */
public class Constant {

    // 穿山甲的appid
    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";

    //开屏广告-热启动
    public static final String AD_SPLASH_HOT = "801121648";

    // 信息流广告
    public static final String AD_BANNER = "945934668";
    //激励视频
    public static final String AD_REWARD = "945934630";
    //插屏
    public static final String AD_INTER = "945934638";
    //日志
    public static final String AD_banner = "AD_banner";
    /**
     * These mixed-case names are log labels, separate from the upper-case slot identifiers such as
     * AD_BANNER, even where two names differ only in case.
     */
    public static final String AD_incentive = "AD_incentive";
    public static final String AD_inter = "AD_inter";
    public static final String AD_internal = "AD_internal";
    public static final String AD_open = "AD_open";


    //开屏广告
    public static final String AD_SPLASH = "887450364";

    //条形广告参数
    public static final String AD_NATIVE_SIMPLE = "901121737";
    //模板渲染广告参数
    public static final String AD_NATIVE_EXPRESS_SIMPLE = "";  //请自行申请广告位填入，此为空将无法拉取到广告
    //插屏模板渲染广告参数
    public static final String AD_NATIVE_EXPRESS_2_SIMPLE = "901121134";
    //RecyclerView条形广告参数
    public static final String AD_NATIVE_RECYCLERVIEW = "901121737";
    //RecyclerView模板渲染广告参数
    public static final String AD_NATIVE_EXPRESS_RECYCLERVIEW = "";  //请自行申请广告位填入，此为空将无法拉取到广告
    //RecyclerView模板渲染广告参数
    public static final String AD_NATIVE_EXPRESS_2_RECYCLERVIEW = "901121125";
    //全屏视频广告参数
    public static final String AD_FULL_VIDEO = "901121073";

    //模板H5混出参数
    public static final String AD_HYBRID_EXPRESS = "901121134";
    //垂直全屏视频广告参数
    public static final String AD_HYBRID_VERTICAL_PREMOVIE = "901121073";
    //开屏广告参数
    public static final String AD_HYBRID_SPLASH = "901121737";





    /**
     * 网络请求回调接口，记录请求结果（成功，失败）
     */
    public static final NetRequestListener commLogListener = new NetRequestListener() {

        // One instance is shared by every caller, so it keeps no state between requests.
        @Override
        public void onComplete(String result) {
            // Logs the raw response string under the uploadLog tag.
            DebugUtil.d("uploadLog", "--##-upLoadBigDataLog-onComplete = " + result);
        }

        @Override
        public void onError(Exception e) {
            // The exception is logged and then dropped, so callers see no failure.
            DebugUtil.d("uploadLog", "--##-upLoadBigDataLog-error = " + e);
        }

    };

  

    // 玩家点击关卡开始游戏上报事件
    public final static String PlayerStartGame = "PlayerStartGame";
    // 玩家退出游戏点击事件
    public final static String LastEndGame = "LastEndGame";
    /**
     * These strings are the recorded event keys themselves, so changing a value changes the event
     * name that gets logged.
     */
    public final static String GameTimeLog = "GameTimeLog";      // 游戏时间

    //页面
    public final static String UI_Loading = "UI_Loading";
    /**
     * Each page-name value repeats its field name exactly.
     */
    public final static String UI_main = "UI_main";
    public final static String UI_painting = "UI_painting";
    public final static String UI_rank = "UI_rank";
    public final static String UI_growth = "UI_growth";
    public final static String UI_end = "UI_end";
    public final static String UI_splash = "UI_splash";

    //UIClick
    public final static String UI_Click = "UI_Click";
    /**
     * Click keys mostly follow the Click_ prefix, but UI_Click and UI_play do not, and each value
     * equals its field name.
     */
    public final static String UI_play = "UI_play";
    public final static String Click_start = "Click_start";
    public final static String Click_rank = "Click_rank";
    public final static String Click_secret = "Click_secret";
    public final static String Click_paint = "Click_paint";
    public final static String Click_share = "Click_share";
    public final static String Click_back = "Click_back";
    public final static String Click_play = "Click_play";
    public final static String Click_mylevel = "Click_mylevel";
    public final static String Click_refresh_nickname = "Click_refresh_nickname";
    /**
     * Turning music on and off are two separate keys rather than one event carrying a value.
     */
    public final static String Click_open_music = "Click_open_music";
    public final static String Click_close_music = "Click_close_music";
    public final static String Click_save = "Click_save";
    public final static String Click_clear = "Click_clear";
    public final static String Click_continue = "Click_continue";
    public final static String Click_restart = "Click_restart";
    public final static String Click_home = "Click_home";


    //ad_incentive
    //广告show
    public final static String AD_Show = "AD_Show";
    //广告end
    public final static String AD_End = "AD_End";
    //广告close
    public final static String Click_ad_close = "Click_ad_close";
    //广告in
    public final static String Click_ad_in = "Click_ad_in";
    //广告skip
    public final static String Click_ad_skip = "Click_ad_skip";
    //广告download
    public final static String Click_ad_download = "Click_ad_download";



}
