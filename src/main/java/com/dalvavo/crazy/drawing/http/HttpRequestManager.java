/*
 * Static entry points for the game's server calls. Each method builds a URL from HttpUrl plus
 * header and body Parameters, then hands them to the AsyncMultimode singleton, which runs the
 * request on its thread pool. Results never come back as return values; they arrive later through
 * the supplied NetRequestListener, on a background thread. The access-token calls put the token in
 * an HTTP header and any data in the body. Because the type passed is null, OkHttpNet sends that
 * body as JSON. getInputStream is the one blocking call and uses HttpURLConnection directly.
 */
package com.dalvavo.crazy.drawing.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvavo.crazy.drawing.BuildConfig;
import com.dalvavo.crazy.drawing.MyApplication;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.util.CommTools;
import com.dalvavo.crazy.drawing.util.DebugUtil;
import com.dalvavo.crazy.drawing.util.NetworkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestManager {
    private static final String TAG = HttpRequestManager.class.getSimpleName();

    /**
     * 获取大数据日志上报需要的公共字段
     * @param mContext
     */
    public static Parameters getLogCommonInfo(Context mContext) {
        // Values come from static MyApplication fields and device utility calls at the moment this
        // runs, so they reflect whatever MyApplication holds then.
        Parameters header = new Parameters();

        String gameName = "";
        // A failed app-name lookup is logged and leaves gameName empty rather than aborting the
        // whole set.
        try {
            gameName = mContext.getResources().getString(R.string.app_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        header.add("gameName", gameName); //游戏名称

        header.add("packageName", mContext.getPackageName());
        header.add("gameVersion", BuildConfig.VERSION_NAME); //游戏版本号

        header.add("uid", MyApplication.uuid); //用户ID

        header.add("unickname", MyApplication.nickname); //用户昵称

        header.add("brand", CommTools.getPhoneSystemBrand()); //手机品牌

        header.add("model", CommTools.getPhoneModel()); //手机型号
        header.add("os", "android"); //操作系统

        header.add("cpuType", CommTools.getCpuType());//cpu 型号

        header.add("osVersion", CommTools.getPhoneSystemVersion()); //操作系统版本号

        header.add("carrier", CommTools.getProvidersName(mContext)); //运营商
        header.add("androidid", CommTools.getAndroidId(mContext)); //androidid
        header.add("imei", CommTools.getDeviceId(mContext)); //IMEI

        header.add("ip", NetworkUtil.getLocalIpAddress()); //IP
        header.add("network", NetworkUtil.getNetworkState(mContext)); //网络类型
        return header;
    }

    /**
     * 日志上报
     */
    public static void upLoadBigDataLog(Context mContext, String gameEvent, String gameGuideDetail,
                                        String gameIdDetail, String gameClickDetail, String gameLevelDetail,
                                        String adType, String adDura, String duration,String[] ext, NetRequestListener mRequestListener) {
        try {
            String url = HttpUrl.getLogServerIpPort();
            // The common device fields come first, then the event name and its timestamp, then
            // only those optional details that are non-empty, so blank arguments add no key at
            // all.
            Parameters mParameters = getLogCommonInfo(mContext);
            mParameters.add("gameEvent", gameEvent);//游戏事件
            // reqTime is taken when the event is built, not when the queued request is actually
            // sent.
            mParameters.add("gameEventTime", CommTools.reqTime());//游戏事件时间
            if (!TextUtils.isEmpty(gameGuideDetail))
                mParameters.add("gameGuideDetail", gameGuideDetail);//游戏新手引导事件发生地
            if (!TextUtils.isEmpty(gameIdDetail))
                mParameters.add("gameIdDetail", gameIdDetail);//游戏玩家事件id对应详情
            if (!TextUtils.isEmpty(gameClickDetail))
                mParameters.add("gameClickDetail", gameClickDetail);//游戏点击事件详情
            if (!TextUtils.isEmpty(gameLevelDetail))
                mParameters.add("gameLevelDetail", gameLevelDetail);//游戏闯关成功/失败等级详情
            if (!TextUtils.isEmpty(adType))
                mParameters.add("adType", adType);//广告类型
            if (!TextUtils.isEmpty(adDura))
                mParameters.add("adDura", adDura);//广告时长
            if (!TextUtils.isEmpty(duration))
                mParameters.add("duration", duration);//时长
            if (ext != null && ext.length > 0) {
                // At most five extension values are sent, as ext1 to ext5; e.g. an array of seven
                // adds ext1 to ext5 and drops the last two.
                for (int i = 0; i < ext.length; i++) {
                    if (i < 5)
                        mParameters.add("ext" + (i + 1), ext[i]);//扩展字段，最多5个
                }
            }
            // Everything goes in the POST body with no header, and the null type makes it a JSON
            // body. Exceptions while building are only printed, so the listener is never told of
            // them.
            AsyncMultimode.getInstance().request(url, null, AsyncMultimode.POST, null, mParameters, mRequestListener, "upLoadBigDataLog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取url对应的InputStream（用于图片）
     *
     * @param url
     */
    public static InputStream getInputStream(String url) {
        // Blocking GET with 30-second connect and read timeouts, so call it off the Android main
        // thread. On success the connection stays open and the caller owns the returned stream and
        // must close it. Any failure yields null.
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2
                    .openConnection();
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestMethod("GET");
            connection.connect();
            DebugUtil.d(TAG, "-------下载图片----getInputStream-");
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed connection is released here, since no stream reaches the caller.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return inputStream;
    }

    /**
     * 登录
     *
     * @param mRequestListener
     */
    public static void login(NetRequestListener mRequestListener) {
        // Login sends only the user id, as a JSON body with no headers.
        String url = HttpUrl.getServerIpPort() + "quickDraw/login";
        Parameters body = new Parameters();
        body.add("userId", MyApplication.uuid);//用户id

        AsyncMultimode.getInstance().request(url,  null, AsyncMultimode.POST, null, body, mRequestListener, "login");
    }

    /**
     * 随机获取一个昵称
     *
     * @param mRequestListener
     */
    public static void getNickName(NetRequestListener mRequestListener) {
        // The address goes through withHost, so the host override applies here too. This is a GET
        // with no header or body, so only the two default headers are sent.
        String url = HttpUrl.withHost("http://hd215.api.yesapi.cn/?s=App.Common_Nickname.RandOne&return_data=0&app_key=YOUR_APP_KEY&sign=YOUR_SIGN");
        AsyncMultimode.getInstance().request(url, null, AsyncMultimode.GET, null, null, mRequestListener, "getNickName");
    }

    /**
     * 获取词组
     *
     * @param mRequestListener
     */
    public static void getWord(NetRequestListener mRequestListener) {
        String url = HttpUrl.getServerIpPort() + "quickDraw/getWord";

        Parameters header = new Parameters();
        // The token travels as an HTTP header; with no body, the POST is sent with an empty body.
        header.add("accessToken", MyApplication.accessToken);//用户访问令牌

        AsyncMultimode.getInstance().request(url, null, AsyncMultimode.POST, header, null, mRequestListener, "getWord");
    }

    /**
     * 提交画板截图
     *
     * @param imgHash
     * @param base64Img
     * @param wordId
     * @param mRequestListener
     */
    public static void quickDrawData(String imgHash, String base64Img, int wordId, NetRequestListener mRequestListener) {
        String url = HttpUrl.getServerIpPort() + "quickDraw/quickDrawData";

        Parameters header = new Parameters();
        header.add("accessToken", MyApplication.accessToken);//用户访问令牌

        Parameters body = new Parameters();
        body.add("keyId", imgHash);//key(画板hash)
        // add(String, Object) stores the int as text, so wordId 12 reaches the JSON body as the
        // string "12".
        body.add("wordId", wordId);//单词Id(标识)
        body.add("drawing", base64Img);//画板数据

        AsyncMultimode.getInstance().request(url, null, AsyncMultimode.POST, header, body, mRequestListener, "quickDrawData");
    }

    /**
     * 查询画板识别结果
     *
     * @param imgHash
     * @param wordId
     * @param mRequestListener
     */
    public static void queryQuickDraw(String imgHash, int wordId, NetRequestListener mRequestListener) {
        String url = HttpUrl.getServerIpPort() + "quickDraw/queryQuickDraw";

        Parameters header = new Parameters();
        header.add("accessToken", MyApplication.accessToken);//用户访问令牌

        Parameters body = new Parameters();
        body.add("keyId", imgHash);//key(画板hash)
        body.add("wordId", wordId);//单词Id(标识)

        AsyncMultimode.getInstance().request(url, null, AsyncMultimode.POST, header, body, mRequestListener, "queryQuickDraw");
    }

    /**
     * 画板结果通知
     *
     * @param keyId
     * @param wordId
     * @param status
     * @param mRequestListener
     */
    public static void quickDrawNotify(String keyId, int wordId, int status, NetRequestListener mRequestListener) {
        String url = HttpUrl.getServerIpPort() + "quickDraw/quickDrawNotify";

        Parameters header = new Parameters();
        header.add("accessToken", MyApplication.accessToken);//用户访问令牌

        Parameters body = new Parameters();
        body.add("keyId", keyId);//key值
        body.add("wordId", wordId);//单词id
        // status, like wordId, becomes a string in the JSON body, e.g. 1 is sent as "1".
        body.add("status", status);//状态

        AsyncMultimode.getInstance().request(url,  null, AsyncMultimode.POST, header, body, mRequestListener, "quickDrawNotify");
    }

    public static void getPageWords(int pageNum, NetRequestListener mRequestListener) {
        String url = HttpUrl.getServerIpPort() + "quickDraw/getPageWords";

        Parameters header = new Parameters();
        header.add("accessToken", MyApplication.accessToken);//用户访问令牌

        Parameters body = new Parameters();
        // The page number is the only body field; values below 1 are passed through unchecked.
        body.add("pageNum", pageNum);//页号

        AsyncMultimode.getInstance().request(url, null, AsyncMultimode.POST, header, body, mRequestListener, "getPageWords");
    }

}
