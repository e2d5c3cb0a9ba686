/*
 * Hosts the home screen. It binds the main layout and requests storage, phone-state and location
 * permissions; once permissions are granted it initializes the AppLog SDK and wires click handling
 * for the menu buttons. A Handler on the creating thread receives the nickname request results and
 * the delayed music start, so network callbacks reach the views only through messages. Background
 * music is a looping MediaPlayer whose on/off state lives in mMusicSwitch and is saved through
 * SpManager. Most user actions also upload a log event through HttpRequestManager, and onDestroy
 * logs the session length, releases the player and ends the process.
 */
package com.dalvavo.crazy.drawing.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.dalvavo.crazy.drawing.MyApplication;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.base.BaseActivity;
import com.dalvavo.crazy.drawing.constant.Constant;
import com.dalvavo.crazy.drawing.customview.ProtocolDialog;
import com.dalvavo.crazy.drawing.databinding.ActivityMainBinding;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.http.NetRequestListener;
import com.dalvavo.crazy.drawing.listener.CommListener;
import com.dalvavo.crazy.drawing.util.AnimatorUtil;
import com.dalvavo.crazy.drawing.util.CommTools;
import com.dalvavo.crazy.drawing.util.DebugUtil;
import com.dalvavo.crazy.drawing.util.SoundsUtil;
import com.dalvavo.crazy.drawing.util.SpManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = MainActivity.class.getSimpleName();
    private ActivityMainBinding binding;
    /**
     * Created in initMediaPlayer; stays null if creation throws, which is why startPlayer,
     * pausePlayer and releasePlayer all check it first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Whether background music should play. It is read from SpManager with a default of true,
     * flipped by the music button, and checked on every resume and pause.
     */
    private boolean mMusicSwitch;
    private Context mContext;
    private SoundsUtil mSoundsUtil;
    private ProtocolDialog protocolDialog;
    /**
     * Message codes handled by mHandler: nickname loaded, nickname request failed, and delayed
     * start of the background music.
     */
    private final int GET_NICK_NAME_OK = 1001;
    private final int GET_NICK_NAME_ERROR = 1002;
    private final int START_PLAY_BG_MUSIC = 1003;
    /**
     * Bound to the thread that constructs the activity, so handleMessage can touch views even when
     * a message is sent from the nickname request callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_NICK_NAME_OK:
                    // Reads the static MyApplication.nickname rather than a message payload, so
                    // the field must be set before GET_NICK_NAME_OK is sent.
                    binding.userName.setText(MyApplication.nickname);
                    break;
                case GET_NICK_NAME_ERROR:
                    toast("获取随机昵称失败");
                    break;
                case START_PLAY_BG_MUSIC:
                    startPlayer();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        mContext = this;
        //最先初始化sdk
        checkPermission();

        binding.startGameBtn.setOnClickListener(this);
        binding.myPaintings.setOnClickListener(this);
        binding.rankingBtn.setOnClickListener(this);
        binding.musicBtn.setOnClickListener(this);
        binding.protocolBtn.setOnClickListener(this);
        // setFlags replaces the whole flag set, so anti-aliasing is cleared here and switched back
        // on by the next line.
        binding.protocolBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.protocolBtn.getPaint().setAntiAlias(true);//抗锯齿
        binding.refreshNickName.setOnClickListener(this);
        mSoundsUtil = SoundsUtil.getInstance(mContext);
        // Must run after mSoundsUtil and binding are set, because it may queue the delayed music
        // start that later updates binding.musicBtn.
        initMediaPlayer();

        // A nickname already held in MyApplication is shown through the handler without a new
        // request; an empty or null one triggers a fetch.
        if (TextUtils.isEmpty(MyApplication.nickname)){
            getNickName();
        }else {
            mHandler.sendEmptyMessage(GET_NICK_NAME_OK);
        }

        //提交大数据log
        HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Loading, Constant.UI_main, "", "", "","", "", "", null, Constant.commLogListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes music only if the user left it on; startPlayer skips a player that is already
        // playing, so this call and the delayed start from onCreate do not both start it.
        if (mMusicSwitch){
            startPlayer();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMusicSwitch){
            pausePlayer();
        }
    }

    private void checkPermission(){
        // Asks for three permissions in one request. The all flag in onGranted is only logged, so
        // SDK initialization does not depend on every permission being granted.
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_PHONE_STATE)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        DebugUtil.d(TAG, "Inited all "+all);
                        initRangersAppLogSdk();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial (never is true) that includes storage or
                        // phone-state shows the settings hint; a temporary denial, or a denial of
                        // location alone, shows nothing.
                        if (never){
                            if (permissions.contains(Permission.WRITE_EXTERNAL_STORAGE) || permissions.contains(Permission.READ_PHONE_STATE)) {
                                toast("获取存储或设备信息权限失败，请在设置中手动授予相关权限！");
                            }
                        }
                    }
                });

    }


    /**
     * 初始化字节跳动DAU SDK
     */
    private void initRangersAppLogSdk(){
        InitConfig config = new InitConfig("YOUR_APP_ID", "crazydrawing");
        config.setUriConfig(0); // 配置数据上报区域
        config.setEnablePlay(true);
        config.setAbEnable(false);
        config.setAutoStart(true);
        AppLog.init(this,config);// 初始化 APPLOG实例
        //设备信息注入（可选）
        Map<String,Object> headerInfo = new HashMap<>();
        // Adds the id from CommTools.getUuid as a custom header field, so reported events carry
        // it.
        headerInfo.put("uuid", CommTools.getUuid(this.getApplicationContext()));
        // The cast holds because headerInfo was created as a HashMap two lines above.
        AppLog.setHeaderInfo((HashMap<String, Object>) headerInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request code 1025, and only when storage and phone-state are both granted.
        if (requestCode == 1025
                && XXPermissions.isGrantedPermission(this, Permission.WRITE_EXTERNAL_STORAGE)
                && XXPermissions.isGrantedPermission(this, Permission.READ_PHONE_STATE)){
            XXPermissions.isGrantedPermission(this, Permission.ACCESS_FINE_LOCATION);
        }

    }

    private void toast(String content){
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the dialog on first use and reuses the same instance for later taps.
     */
    private void showProtocolDialog(){
        if (protocolDialog == null){
            String url = "http://protocol.example/crazydrawing/userrights.htm";
            protocolDialog = new ProtocolDialog(this, url);
        }
        protocolDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Plays the click sound for every button before dispatching on the view id.
        mSoundsUtil.playSounds(1, 0);
        switch (v.getId()){
            case R.id.music_btn:
                mSoundsUtil.playSounds(1, 0);
                // Each tap flips the switch and persists the new value, so the next
                // initMediaPlayer reads it. It then pauses or starts the player and logs a close
                // or open event.
                if (mMusicSwitch){
                    DebugUtil.e("settingDialog", "背景音乐关了");
                    mMusicSwitch = false;
                    SpManager.writeBoolKeyVaule(mContext, SpManager.Music_Switch_Key, false);
                    pausePlayer();
                    //提交大数据log
                    HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_close_music, "","", "", "", null, Constant.commLogListener);
                }else {
                    DebugUtil.e("settingDialog", "背景音乐开了");
                    mMusicSwitch = true;
                    SpManager.writeBoolKeyVaule(mContext, SpManager.Music_Switch_Key, true);
                    startPlayer();
                    //提交大数据log
                    HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_open_music, "","", "", "", null, Constant.commLogListener);
                }
                break;
            case R.id.start_game_btn:
                // Shows the animated drawable and, 250 ms later, opens the palette screen if the
                // user is logged in, or a toast otherwise. The click log is uploaded at once,
                // before that delay ends.
                btnClickGif(v, R.drawable.start_draw, R.drawable.start_draw_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        if (MyApplication.isLogin()){
                            startActivity(new Intent(MainActivity.this,PaletteActivity.class));
                        }else {
                            toast("登陆失败，请退出APP重试！");
                        }

                    }
                });
                //提交大数据log
                HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_start, "","", "", "", null, Constant.commLogListener);
                break;
            case R.id.my_paintings:
                btnClickGif(v, R.drawable.my_draw, R.drawable.my_draw_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(MainActivity.this,MyPaintingsActivity.class));
                    }
                });

                //提交大数据log
                HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_mylevel, "","", "", "", null, Constant.commLogListener);
                break;
            case R.id.ranking_btn:
                // After the animation this button only shows a toast; no screen is opened.
                btnClickGif(v, R.drawable.ranking, R.drawable.ranking_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        toast("敬请期待！");
                    }
                });

                //提交大数据log
                HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_rank, "","", "", "", null, Constant.commLogListener);
                break;
            case R.id.protocol_btn:
                showProtocolDialog();
                //提交大数据log
                HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_secret, "","", "", "", null, Constant.commLogListener);
                break;
            case R.id.refresh_nick_name:
                // Rotates the refresh icon as feedback while a new nickname is requested.
                AnimatorUtil.rotate(v, 0, 180, 0, 300);
                getNickName();
                //提交大数据log
                HttpRequestManager.upLoadBigDataLog(mContext, Constant.UI_Click, Constant.UI_main, "", Constant.Click_refresh_nickname, "","", "", "", null, Constant.commLogListener);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps in the animated drawable, then after 250 ms on mHandler restores the static image and
     * calls the listener. If v is not an ImageView nothing happens and the listener is never
     * called, so the follow-up action is skipped.
     */
    private void btnClickGif(View v, int img_png, int gif, CommListener listener){
        if (v instanceof ImageView){
            ((ImageView) v).setImageResource(gif);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) v).setImageResource(img_png);
                    listener.onComplete();
                }
            },250);
        }
    }
    /**
     * 获取随机昵称
     */
    private void getNickName(){

        // The callback only updates the shared nickname and posts messages; views change in
        // mHandler.
        HttpRequestManager.getNickName(new NetRequestListener() {
            @Override
            public void onComplete(String response) {
                DebugUtil.d(TAG, "----getNickName-----onComplete---response="+response);
                if (!TextUtils.isEmpty(response)){
                    try {
                        // Expects a JSON body with a data object holding a nickname string. A
                        // missing key throws a JSONException, caught below, which falls through to
                        // the error message. For example, a body whose data.nickname is an empty
                        // string also ends in GET_NICK_NAME_ERROR.
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                        if (jsonObject != null){
                            String nickName = jsonObject.getString("nickname");
                            if (!TextUtils.isEmpty(nickName)){
                                MyApplication.nickname = nickName;
                                // The name is stored in memory and in SpManager before the OK
                                // message is sent, so the handler reads the new value.
                                SpManager.writeStrKeyVaule(mContext, SpManager.Nick_Name_Key, nickName);
                                mHandler.sendEmptyMessage(GET_NICK_NAME_OK);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        DebugUtil.e(TAG, "-----getNickName-----Exception ------------");
                        e.printStackTrace();
                    }
                }
                // Reached for an empty response, a missing or empty nickname, or any parse
                // exception; only the success path returns early.
                mHandler.sendEmptyMessage(GET_NICK_NAME_ERROR);
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendEmptyMessage(GET_NICK_NAME_ERROR);
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer(){
        // Any exception while creating or preparing the player is printed and swallowed. The music
        // switch is still read afterwards, and the null checks in the player methods cover a
        // player that was never created.
        try {
            mediaPlayer = MediaPlayer.create(this, R.raw.drawing);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to true, so music is on until the user turns it off. The first start is sent
        // through the handler with a 500 ms delay rather than called directly.
        mMusicSwitch = SpManager.readBoolKeyVaule(mContext, SpManager.Music_Switch_Key, true);
        if (mMusicSwitch){
            mHandler.sendEmptyMessageDelayed(START_PLAY_BG_MUSIC, 500);
        }

    }
    /**
     * 播放音乐
     */
    private void startPlayer(){
        // The isPlaying guard makes repeated calls from onResume, the delayed message and the
        // music button harmless. Each real start shows the open icon and begins an endless
        // rotation of it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()){
            binding.musicBtn.setImageResource(R.drawable.open_music);
            AnimatorUtil.rotate(binding.musicBtn, 0, 360, ObjectAnimator.INFINITE, 1500);
            mediaPlayer.start();
        }
    }
    /**
     * 暂停播放
     */
    private void pausePlayer(){
        // Mirrors startPlayer: only a playing player is paused, and the icon switches to closed
        // and stops rotating.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            binding.musicBtn.setImageResource(R.drawable.close_music);
            binding.musicBtn.clearAnimation();
            mediaPlayer.pause();
        }
    }

    /**
     * 操作完成后释放掉资源
     */
    private void releasePlayer(){
        // Called only from onDestroy; it stops and releases the player and resets the icon.
        if (mediaPlayer != null){
            binding.musicBtn.setImageResource(R.drawable.close_music);
            binding.musicBtn.clearAnimation();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //提交大数据log
        long time = (System.currentTimeMillis()-MyApplication.appStartTime)/1000;
        HttpRequestManager.upLoadBigDataLog(mContext, Constant.LastEndGame, Constant.UI_main, "", "", "","","","" + time, null, Constant.commLogListener);
        HttpRequestManager.upLoadBigDataLog(mContext, Constant.GameTimeLog, "", "", "", "","", "", "" + time, null, Constant.commLogListener);

        releasePlayer();

        // Lets the analytics agent save its data before System.exit ends the whole process, so
        // leaving this screen also quits the app.
        MobclickAgent.onKillProcess(mContext);
        System.exit(0);

    }

}
