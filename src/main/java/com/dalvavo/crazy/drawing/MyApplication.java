/*
 * Sets up process-wide state when the app process starts. It records the start time, initialises
 * the analytics and ad SDKs, logs screen metrics, signs the user in and reports a start-game
 * event. Login state lives in static fields that other code can read. nickname and uuid are read
 * from preferences inside login(), while accessToken is set only by the login callback, so isLogin
 * stays false until a response with a non-empty token has been parsed.
 */
package com.dalvavo.crazy.drawing;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dalvavo.crazy.drawing.constant.Constant;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.http.NetRequestListener;
import com.dalvavo.crazy.drawing.manager.CsjAdvManager;
import com.dalvavo.crazy.drawing.util.CommTools;
import com.dalvavo.crazy.drawing.util.DebugUtil;
import com.dalvavo.crazy.drawing.util.FileTools;
import com.dalvavo.crazy.drawing.util.ScreenUtils;
import com.dalvavo.crazy.drawing.util.SpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyApplication  extends Application {
    private final String TAG = MyApplication.class.getSimpleName();

    /**
     * Set first in onCreate, in epoch milliseconds, so SDK setup time is not counted in it.
     */
    public static long appStartTime;

    public static String accessToken = null;
    public static String nickname = null;
    public static String uuid = null;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both the initial null and an empty token from
     * the server count as logged out.
     */
    public static boolean isLogin() {
        if (!TextUtils.isEmpty(accessToken)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appStartTime = System.currentTimeMillis();
        //初始化友盟SDK
        initUmengSdk();
        //初始化穿山甲sdk
        initCsjSdk();
        //获取屏幕信息
        getScreenInfo();

        //自动登录
        login();

        //上传应用启动日志
        HttpRequestManager.upLoadBigDataLog(getApplicationContext(),Constant.PlayerStartGame,"","","","","","",
                "",null, Constant.commLogListener);
    }
    private void login() {
        // nickname is only read here; nothing in this class writes it back.
        nickname = SpManager.readStrKeyVaule(getApplicationContext(), SpManager.Nick_Name_Key, "");
        uuid = SpManager.readStrKeyVaule(getApplicationContext(), SpManager.Uuid_Key, "");
        // An empty stored uuid marks a first launch: a new uuid is saved, the analytics SDK is
        // initialised with it and a register event is reported once.
        if (TextUtils.isEmpty(uuid)) {
            uuid = CommTools.getUuid(getApplicationContext());
            SpManager.writeStrKeyVaule(getApplicationContext(), SpManager.Uuid_Key, uuid);
            // initRangersAppLogSdk runs only on this first-launch branch, so later launches do not
            // call AppLog.init from this class.
            initRangersAppLogSdk();
            GameReportHelper.onEventRegister("wechat", true);
        }
        // 创建 uuid 用户目录
        FileTools.makeDir(uuid);
        // The result is handled only in onComplete, which stores the token both in the static
        // field and in preferences.
        HttpRequestManager.login(new NetRequestListener() {
            @Override
            public void onComplete(String response) {
                DebugUtil.d(TAG, "----login-----onComplete---");
                // An empty response leaves accessToken unchanged, which in a fresh process is
                // still null.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject and getString throw JSONException when a key is missing;
                        // the catch below logs it, and accessToken keeps its earlier value.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // The field is assigned before the emptiness check, so an empty token
                            // replaces any earlier value but is not written to preferences.
                            accessToken = data.getString("accessToken");
                            if (!TextUtils.isEmpty(accessToken)) {
                                SpManager.writeStrKeyVaule(getApplicationContext(), SpManager.Access_Token_Key, accessToken);
                                DebugUtil.d(TAG, "登录成功！");
                            }
                        }
                    } catch (Exception e) {
                        DebugUtil.e(TAG, "-----login-----Exception ------------");
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void getScreenInfo() {
        Context context = getApplicationContext();
        // The four metrics are only logged; nothing in this method stores them.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        float densityDpi = ScreenUtils.getDisplayDensity(context);
        int dpi = ScreenUtils.getDensityDpi(context);

        DebugUtil.d(TAG, "--screenWidth=" + screenWidth);
        DebugUtil.d(TAG, "--screenHeight=" + screenHeight);
        DebugUtil.d(TAG, "--density=" + densityDpi);
        DebugUtil.d(TAG, "--dpi=" + dpi);

        CommTools.getDevicesInfo(context);
    }

    /**
     * Called on a first launch once the new uuid is stored, so the header carries it and the
     * register event reaches an initialised SDK.
     */
    private void initRangersAppLogSdk() {
        InitConfig config = new InitConfig("YOUR_RANGERS_APPID", "crazydrawing");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(false);
        config.setAutoStart(true);
        AppLog.init(this, config);
        // The header's uuid comes from a new CommTools.getUuid call, not from the uuid field set
        // just before.
        Map<String, Object> headerAppend = new HashMap<>();
        headerAppend.put("uuid", CommTools.getUuid(getApplicationContext()));
        // headerAppend is declared as Map, so it is cast to the raw HashMap type passed to
        // setHeaderInfo.
        AppLog.setHeaderInfo((HashMap) headerAppend);
    }
    private void initUmengSdk() {
        //Umeng 相关配置
        String umengAppKey = BuildConfig.UMENG_APPKEY;
        String umengChannel = BuildConfig.UMENG_CHANNEL;
        // The last argument, the push secret, is passed empty, and the device type is set to
        // phone.
        UMConfigure.init(this, umengAppKey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//设置统计模式(自动统计模式)
    }

    private void initCsjSdk(){
        CsjAdvManager.init(getApplicationContext(), "YOUR_CSJ_APPID");
    }
}
