/*
 * Runs a round-based drawing game screen. It fetches a word from the server, lets the player draw
 * it against a countdown, and keeps uploading strokes and polling the server until the drawing is
 * recognized or time runs out. Nearly every step is a message through mHandler, which is bound to
 * the main thread: network callbacks only post codes, and handleMessage changes the UI. A round
 * goes GET_WORD_SUCCESS, then START_GAME, then the UPLOAD_DRAW_DATA, QUERY_DRAW_DATA and
 * COUNT_DOWN loops, and ends either in NOTIFY_SUCCESS and NEXT_QUEST or in initToGameEnd. Banner,
 * interstitial and rewarded ads, plus event logs through HttpRequestManager, run alongside; a
 * fully watched rewarded video replays the same word.
 */
package com.dalvavo.crazy.drawing.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalvavo.crazy.drawing.MyApplication;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.base.BaseActivity;
import com.dalvavo.crazy.drawing.bean.ShareInfo;
import com.dalvavo.crazy.drawing.bean.ShareItem;
import com.dalvavo.crazy.drawing.constant.Constant;
import com.dalvavo.crazy.drawing.customview.palette.PaletteView;
import com.dalvavo.crazy.drawing.databinding.ActivityPaletteBinding;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.http.NetRequestListener;
import com.dalvavo.crazy.drawing.listener.CommListener;
import com.dalvavo.crazy.drawing.manager.CsjAdvManager;
import com.dalvavo.crazy.drawing.util.AnimatorUtil;
import com.dalvavo.crazy.drawing.util.DebugUtil;
import com.dalvavo.crazy.drawing.util.DrawLongPictureUtil;
import com.dalvavo.crazy.drawing.util.FileTools;
import com.dalvavo.crazy.drawing.util.SoundsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Handler.Callback itself, so handleMessage receives every message posted to mHandler,
 * and returning true there marks each one handled.
 */
public class PaletteActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private final static String TAG = PaletteActivity.class.getSimpleName();

    /**
     * Message codes for mHandler; each UI-side step of a round runs in handleMessage under one of
     * these codes.
     */
    private static final int MSG_SAVE_SUCCESS = 2001;
    private static final int MSG_SAVE_FAILED = 2002;
    private static final int GET_WORD_SUCCESS = 2003;
    private static final int GET_WORD_FAILED = 2004;
    private static final int UPLOAD_DRAW_DATA = 2005;
    private static final int QUERY_DRAW_DATA = 2006;
    private static final int NOTIFY_SUCCESS = 2007;
    private static final int NEXT_QUEST = 2008;
    private static final int COUNT_DOWN = 2009;
    private static final int START_GAME = 2010;
    private static final int NOTIFY_FAIL = 2011;

    /**
     * These fields are static, so their values outlive a single activity instance. onCreate resets
     * mQuestIndex and mWordRetryTimes; the others keep whatever a previous round left in them.
     */
    private static String mGameKeyId;
    private static int mWordRetryTimes = 0;
    private static int mQuestIndex = 0;
    private static boolean mSuccess = false;
    /**
     * Created in onCreate on the main thread with this activity as callback, so its messages and
     * posted runnables run on the main thread; onDestroy clears them all.
     */
    private Handler mHandler;
    private ProgressDialog mSaveProgressDlg;
    private SoundsUtil mSoundsUtil;

    /**
     * COUNT_DOWN shows and decrements this value once a second, and the eraser button works only
     * while it is above zero.
     */
    private int effectSecond;//有效时长  秒
    /**
     * The server's time limit for the current word, kept so a round continued after an ad starts
     * again with the full time.
     */
    private int initEffectSecond;
    private int wordId;
    private String wordName;
    private String word;
    /**
     * Wrong guesses recognized for the current drawing, each followed by the separator "、"; every
     * call to initToGameStart empties it.
     */
    private String queryWordName = "";
    private TTNativeExpressAd mTTAd;
    /**
     * Filled by savePainting with its fixed entries and handed to drawLongPictureUtil as the image
     * list.
     */
    private List<ShareItem> mDrawPath = new ArrayList<>();
    private DrawLongPictureUtil drawLongPictureUtil;

    ActivityPaletteBinding binding;
    /**
     * Set to false when the rewarded video object arrives and to true once it is cached; the video
     * is shown only when this is true.
     */
    private boolean mIsLoaded;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * When the rewarded video started showing, used for the elapsed seconds in its click, close
     * and skip logs.
     */
    private long incentiveAdStartTime;

    /**
     * 秒 → mm:ss 或 hh:mm:ss
     */
    public static String formatTime(int time) {
        // Zero and negative input both give "00:00"; the last COUNT_DOWN tick relies on this when
        // effectSecond has reached -1.
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 60;
        String timeStr;
        // Under an hour gives mm:ss, e.g. 75 gives minute 1 and second 15, so "01:15". From 3600
        // on, 3725 gives minute 62, hour 1, minute 2 and second 3725-3600-120 = 5, so "01:02:05".
        if (minute < 60) {
            int second = time % 60;
            timeStr = unitFormat(minute) + ":" + unitFormat(second);
        } else {
            int hour = minute / 60;
            minute = minute % 60;
            int second = time - hour * 3600 - minute * 60;
            timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07"; larger values print as they are, so 12
     * stays "12". formatTime only passes values of zero or more.
     */
    private static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + i;
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * Sends the platform's media scanner broadcast for the file at this path so that media
     * listings pick it up.
     */
    private static void scanFile(Context context, String dir) {
        File file = new File(dir);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout. Every view reference below goes through binding, so it
        // must be set before any listener, animation or handler message runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_palette);
        binding.homeBtn.setOnClickListener(this);
        binding.saveImgBtn.setOnClickListener(this);
        binding.shareImgBtn.setOnClickListener(this);
        binding.playAgin.setOnClickListener(this);
        binding.palette.setPenColor(ContextCompat.getColor(this, R.color.main_color));

        binding.eraserBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
        // Must exist before initToGameStart, which either posts GET_WORD_SUCCESS or starts
        // getWord, whose callbacks post to this handler.
        mHandler = new Handler(this);

        // The static counters start from zero for each new screen; initToGameStart then raises
        // mQuestIndex to 1 for the first question.
        mQuestIndex = 0;
        mWordRetryTimes = 0;

        mSoundsUtil = SoundsUtil.getInstance(this);

        initAnimations();
        // Passing false means a new word: a fresh game key and a getWord request.
        initToGameStart(false);
        loadBannerAdAndShow();

        HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Loading, Constant.UI_play, "", "", "", "", "", "", null, Constant.commLogListener);

    }


    /**
     * The show animations run when drawing starts. The hidden ones run when a new word is shown,
     * 1200 ms before START_GAME.
     */
    private Animation mShowAction;
    private Animation mShowAction1;
    private Animation mHiddenAction;
    private Animation mHiddenAction1;

    private void initAnimations() {

        mShowAction = AnimationUtils.loadAnimation(this, R.anim.showaction);
        mShowAction1 = AnimationUtils.loadAnimation(this, R.anim.showaction1);

        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.hiddenaction);
        mHiddenAction1 = AnimationUtils.loadAnimation(this, R.anim.hiddenaction1);

        // An overshoot tension of 10 makes the middle layout's hide animation run past its end
        // value and spring back sharply.
        mHiddenAction.setInterpolator(new OvershootInterpolator(10f));
    }

    /**
     * Hashes the access token joined with the current time in milliseconds. The key tags uploaded
     * strokes, queries and the final notify, so strokes sent after a new key is made are kept
     * apart from earlier ones.
     */
    private String initGameKeyId() {
        return FileTools.hashKeyForUrl(MyApplication.accessToken + System.currentTimeMillis());
    }

    /**
     * Resets the board and the layouts, then starts a question. With isLoadAd true (after a
     * rewarded video or an interstitial) it keeps the current word and game key, restores the full
     * time and posts GET_WORD_SUCCESS at once. With false it makes a new game key and fetches a
     * new word. Both raise mQuestIndex by one.
     */
    private void initToGameStart(boolean isLoadAd) {
        // Clearing mSuccess re-arms the upload and query loops and the guard in NOTIFY_SUCCESS for
        // the new question.
        mSuccess = false;
        mSoundsUtil.playSounds(7, 0);
        // Drawing is switched back on only by initToGameing, which runs when START_GAME arrives.
        binding.palette.setMode(PaletteView.Mode.ERASER);
        binding.palette.clear();
        binding.questAnswer.setText("我知道了，这是（….）");
        binding.answerSuccessImg.setVisibility(View.GONE);
        AnimatorUtil.scaleXY(binding.answerSuccessImg, 10, 0f, 0f, 0f);
        binding.gamePaletteLay.setVisibility(View.GONE);
        binding.gameStartLay.setVisibility(View.VISIBLE);
        binding.gameMiddleLay.setVisibility(View.VISIBLE);
        binding.gameEndLay.setVisibility(View.GONE);
        // Guesses from the previous drawing are dropped, so NOTIFY_FAIL shows only this question's
        // guesses.
        queryWordName = "";
        if (isLoadAd) {
            loadBannerAdAndShow();
            // initToGameEnd lowered mQuestIndex by one, and this raises it back, so a continued
            // round keeps the same question number.
            mQuestIndex = mQuestIndex + 1;
            effectSecond = initEffectSecond;
            mHandler.sendEmptyMessage(GET_WORD_SUCCESS);
        } else {
            mQuestIndex = mQuestIndex + 1;
            mGameKeyId = initGameKeyId();
            getWord();
        }
    }

    /**
     * 进入作画状态
     */
    private void initToGameing() {
        // Called from START_GAME. DRAW mode lets the player draw, and the show animations play
        // over the layouts that GET_WORD_SUCCESS ran the hide animations on.
        binding.palette.setMode(PaletteView.Mode.DRAW);
        binding.gameStartLay.setVisibility(View.VISIBLE);
        binding.gameMiddleLay.setVisibility(View.VISIBLE);
        binding.gamePaletteLay.setVisibility(View.VISIBLE);
        binding.gameEndLay.setVisibility(View.GONE);

        binding.gameMiddleLay.startAnimation(mShowAction);
        binding.gamePaletteLay.startAnimation(mShowAction1);

    }

    /**
     * Reached only from COUNT_DOWN when time runs out, right after all handler messages were
     * removed, so the loops have already stopped.
     */
    private void initToGameEnd() {
        // Removes the banner. Unless the player closed it through the dislike dialog, it logs how
        // many seconds the banner was shown, measured from bannerAdStartTime.
        binding.adCont.removeAllViews();
        if (!bannerAdIsClosed) {
            HttpRequestManager.upLoadBigDataLog(this, Constant.AD_End, Constant.UI_play, wordId + "", "", mQuestIndex + "", Constant.AD_banner, ((System.currentTimeMillis() - bannerAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
        }
        binding.adCont.setVisibility(View.GONE);
        mSoundsUtil.playSounds(5, 0);
        binding.gameStartLay.setVisibility(View.GONE);
        binding.gameMiddleLay.setVisibility(View.GONE);
        binding.gameEndLay.setVisibility(View.VISIBLE);
        // mQuestIndex still counts the question that just ran out, so one less is the number
        // answered. Running out of time on question 3 shows 2.
        mQuestIndex = mQuestIndex - 1;
        binding.answerOkNumber.setText(mQuestIndex + "");
        AnimatorUtil.scaleXY(binding.questAnswerLay, 700, 1.1f, 1.1f, 10);
        binding.bottomLay.startAnimation(mShowAction1);

        HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Loading, Constant.UI_end, "", "", "", "", "", "", null, Constant.commLogListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                mSoundsUtil.playSounds(1, 0);
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_play, wordId + "", Constant.Click_restart, mQuestIndex + "", "", "", "", null, Constant.commLogListener);
                // Back leaves this screen; onDestroy then removes pending messages and destroys
                // the stored ad.
                finish();
                break;
            case R.id.eraser_btn:
                // The eraser works only while time remains. It clears the board and makes a new
                // game key, so later uploads, queries and the notify go under a new key, apart
                // from strokes sent before the clear.
                if (effectSecond > 0) {
                    mSoundsUtil.playSounds(4, 0);
                    binding.palette.clear();
                    mGameKeyId = initGameKeyId();
                    HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_play, wordId + "", Constant.Click_clear, mQuestIndex + "", "", "", "", null, Constant.commLogListener);
                }
                break;
            case R.id.home_btn:
                mSoundsUtil.playSounds(1, 0);
                // Opens MainActivity without finishing this one; mHandler's countdown and polling
                // messages keep running while this activity exists.
                startActivity(new Intent(this, MainActivity.class));
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_play, wordId + "", Constant.Click_home, mQuestIndex + "", "", "", "", null, Constant.commLogListener);
                break;
            case R.id.play_agin:
                mSoundsUtil.playSounds(1, 0);
                // Play-again loads and shows the rewarded video; the game continues through
                // initToGameStart(true) only when the video completes.
                btnClickGif(v, R.drawable.play_ad, R.drawable.play_ad_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        loadRewardAdAndShow();
                    }
                });
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_end, wordId + "", Constant.Click_continue, "", "", "", "", null, Constant.commLogListener);

                break;
            case R.id.save_img_btn:
                mSoundsUtil.playSounds(1, 0);
                // Save and share both only play the button animation and then show a toast.
                btnClickGif(v, R.drawable.save_long, R.drawable.save_long_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        toast("敬请期待！");
                    }
                });
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_end, wordId + "", Constant.Click_save, "", "", "", "", null, Constant.commLogListener);

                break;
            case R.id.share_img_btn:
                mSoundsUtil.playSounds(1, 0);
                btnClickGif(v, R.drawable.share, R.drawable.share_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        toast("敬请期待！");
                    }
                });
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_end, wordId + "", Constant.Click_share, "", "", "", "", null, Constant.commLogListener);
                break;
            default:
                break;
        }
    }


    /**
     * Swaps the button to its animated image for 250 ms, then restores the normal image and runs
     * listener on the main thread. For views that are not ImageViews it does nothing, and the
     * listener is never called.
     */
    private void btnClickGif(View v, int normalResId, int gifResId, CommListener listener) {
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(gifResId);
            // Posted through mHandler, so removeAllMessages in onDestroy also cancels a pending
            // restore and its action.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) v).setImageResource(normalResId);
                    listener.onComplete();
                }
            }, 250);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message stops the countdown, both polling loops and delayed
        // steps such as NEXT_QUEST, so none of them touches the views after destruction.
        removeAllMessages();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (drawLongPictureUtil != null) {
            // drawLongPictureUtil is set only once savePainting has run, hence the null check.
            drawLongPictureUtil.removeListener();
        }
    }

    private void removeAllMessages() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds an image from eight fixed entries with DrawLongPictureUtil. The result comes back as
     * MSG_SAVE_SUCCESS or MSG_SAVE_FAILED, and both dismiss the progress dialog. Without the
     * write-storage permission it posts the failure at once and does not ask for the permission.
     */
    private void savePainting() {
        // The dialog is created on first use and reused after that.
        if (mSaveProgressDlg == null) {
            initSaveProgressDlg();
        }
        mSaveProgressDlg.show();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
            return;
        }

        // A new saver is made on each call. Its callbacks only post messages, so the dialog and
        // toast are handled on the main thread.
        drawLongPictureUtil = new DrawLongPictureUtil(this);
        drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
            @Override
            public void onSuccess(String filePath) {
                mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
            }

            @Override
            public void onFail() {
                mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
            }
        });

        ShareInfo shareInfo = new ShareInfo();
        // Each entry pairs an id with a name, a third argument that is 0 only for id 126, and the
        // local image path for the same id, which may be null.
        mDrawPath.add(new ShareItem(62, "胡萝卜", 1, getItemImgFromLocal("62")));
        mDrawPath.add(new ShareItem(88, "钻石", 1, getItemImgFromLocal("88")));
        mDrawPath.add(new ShareItem(106, "眼睛", 1, getItemImgFromLocal("106")));
        mDrawPath.add(new ShareItem(126, "平底锅", 0, getItemImgFromLocal("126")));
        mDrawPath.add(new ShareItem(160, "要是", 1, getItemImgFromLocal("160")));
        mDrawPath.add(new ShareItem(166, "笔记本电脑", 1, getItemImgFromLocal("166")));
        mDrawPath.add(new ShareItem(184, "麦克风", 1, getItemImgFromLocal("184")));
        mDrawPath.add(new ShareItem(310, "长城", 1, getItemImgFromLocal("310")));

        shareInfo.setImageList(mDrawPath);
        drawLongPictureUtil.setData(shareInfo);
        drawLongPictureUtil.startDraw();
    }

    /**
     * Looks for "<wordId>.png" in the cover folder given by FileTools, so "62" looks for 62.png.
     * It returns the file's absolute path, or null when there is no such file.
     */
    public String getItemImgFromLocal(String wordId) {
        String fileName = wordId + ".png";
        File file = new File(FileTools.getNetworkCoverPath(), fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    private void initSaveProgressDlg() {
        mSaveProgressDlg = new ProgressDialog(this);
        mSaveProgressDlg.setMessage("正在保存,请稍候...");
        // Not cancelable, so only the two save messages dismiss it.
        mSaveProgressDlg.setCancelable(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread and drives each round: network callbacks and timers reach the
        // views only through these cases.
        switch (msg.what) {
            case MSG_SAVE_SUCCESS:
                mSaveProgressDlg.dismiss();
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SAVE_FAILED:
                mSaveProgressDlg.dismiss();
                Toast.makeText(this, "保存失败，请查看存储权限是否开启！", Toast.LENGTH_SHORT).show();
                break;
            case GET_WORD_SUCCESS:
                // A word arrived, so the retry count starts over. The hide animations run, and
                // START_GAME follows 1200 ms later.
                mWordRetryTimes = 0;
                binding.questNumber.setText("第" + mQuestIndex + "题");
                binding.questName.setText(wordName);
                binding.gameMiddleLay.startAnimation(mHiddenAction);
                binding.gamePaletteLay.startAnimation(mHiddenAction1);
                mHandler.sendEmptyMessageDelayed(START_GAME, 1200);
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_play, wordId + "", Constant.Click_play, mQuestIndex + "", "", "", "", null, Constant.commLogListener);

                break;
            case GET_WORD_FAILED:
                // Retries getWord up to 3 times, 4 requests in all, and then shows a toast and
                // leaves the screen waiting on the start layout.
                if (mWordRetryTimes < 3) {
                    mWordRetryTimes = mWordRetryTimes + 1;
                    getWord();
                } else {
                    Toast.makeText(this, "您已通关/获取关卡内容失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case UPLOAD_DRAW_DATA:
                // Uploads new strokes every 1000 ms until mSuccess is set; success replies and
                // NOTIFY_SUCCESS also remove the pending message.
                if (!mSuccess) {
                    quickDrawData();
                    mHandler.sendEmptyMessageDelayed(UPLOAD_DRAW_DATA, 1000);
                }
                break;
            case QUERY_DRAW_DATA:
                // Polls for recognition every 1200 ms under the same rule, offset from the upload
                // loop.
                if (!mSuccess) {
                    queryQuickDraw();
                    mHandler.sendEmptyMessageDelayed(QUERY_DRAW_DATA, 1200);
                }
                break;
            case NOTIFY_SUCCESS:
                // A reply still in flight when the countdown ended or the screen was destroyed is
                // dropped, so it neither leaves the end screen nor runs on a destroyed activity.
                if (!mSuccess && binding.gameEndLay.getVisibility() != View.VISIBLE && !isDestroyed()) {
                    // Set first, so later success replies from either loop skip this branch.
                    mSuccess = true;
                    binding.palette.saveDraw(this, wordId + "");
                    // Stops the countdown and both loops; only the NEXT_QUEST posted below
                    // remains.
                    removeAllMessages();
                    quickDrawNotify();
                    mSoundsUtil.playSounds(8, 0);
                    binding.answerSuccessImg.setVisibility(View.VISIBLE);
                    AnimatorUtil.scaleXY(binding.answerSuccessImg, 400, 1.1f, 1.1f, 10);
                    binding.questAnswer.setText("我知道了，这是（" + wordName + "）");
                    // After 1500 ms the next question starts with a new word and a new game key.
                    mHandler.sendEmptyMessageDelayed(NEXT_QUEST, 1500);
                }
                break;
            case NEXT_QUEST:
                initToGameStart(false);
                break;
            case COUNT_DOWN:
                // Shows effectSecond and then lowers it once a second. With a limit of 3 the
                // display goes 00:03, 00:02, 00:01, 00:00; the next tick, at -1, still shows 00:00
                // and ends the round, about 4 seconds after START_GAME.
                DebugUtil.d(TAG, "COUNT_DOWN effectSecond = " + effectSecond);
                binding.questCountDown.setText(formatTime(effectSecond));
                if (effectSecond < 0) {
                    removeAllMessages();
                    initToGameEnd();
                } else {
                    // On the last six values, 5 down to 0, the palette layout gets a shake
                    // animation on each tick, and the sound plays only at 5.
                    if (effectSecond < 6) {
                        if (effectSecond > 4) {
                            mSoundsUtil.playSounds(2, 0);
                        }
                        AnimatorUtil.translationX(binding.gamePaletteLay, 18, 6000, 10f, 1, ValueAnimator.RESTART);
                    }
                    effectSecond = effectSecond - 1;
                    mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                }
                break;
            case START_GAME:
                // Starts the upload loop after 1 s, the query loop after 1.2 s and the countdown
                // at once, then switches the board to drawing.
                mHandler.sendEmptyMessageDelayed(UPLOAD_DRAW_DATA, 1000);
                mHandler.sendEmptyMessageDelayed(QUERY_DRAW_DATA, 1200);
                mHandler.sendEmptyMessage(COUNT_DOWN);
                initToGameing();
                break;
            case NOTIFY_FAIL:
                // Shows the guesses without the trailing separator, so "A、B、" shows as "A、B"; an
                // empty list leaves the answer text as it is.
                if (queryWordName.length() > 0) {
                    binding.questAnswer.setText("我知道了，这是（" + queryWordName.substring(0, queryWordName.length() - 1) + "）");
                }
                break;
        }
        return true;
    }

    private void loadRewardAdAndShow() {
        // Reset here; onAdShow records the real start time.
        incentiveAdStartTime = 0;
        TTAdNative mTTAdNative = CsjAdvManager.createAdNative(this);
        // Load errors are ignored, so a failed load leaves the end screen as it is.
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(Constant.AD_REWARD)                     //激励视频广告id
                        .setRewardName("金币")  //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setExpressViewAcceptedSize(500, 500)
                        .setUserID(MyApplication.uuid)      //用户id
                        .setOrientation(TTAdConstant.VERTICAL)  //设置期望视频播放的方向
                        .build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The video is stored here but shown only from onRewardVideoCached, once
                        // mIsLoaded is true.
                        mIsLoaded = false;
                        mttRewardVideoAd = ad;
                    }

                    @Override
                    public void onRewardVideoCached() {
                        mIsLoaded = true;
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                incentiveAdStartTime = System.currentTimeMillis();
                                //成功播放触发
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.AD_Show, Constant.UI_end, "", "", "", Constant.AD_incentive, "", "", null, Constant.commLogListener);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_end, "", Constant.Click_ad_download, "", Constant.AD_incentive, ((System.currentTimeMillis() - incentiveAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                            }

                            @Override
                            public void onAdClose() {
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_end, "", Constant.Click_ad_close, "", Constant.AD_incentive, ((System.currentTimeMillis() - incentiveAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                            }

                            @Override
                            public void onVideoComplete() {
                                // Only a fully watched video continues the game, with the same
                                // word and the full time; a skip or close only logs.
                                initToGameStart(true);
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.AD_End, Constant.UI_end, "", "", "", Constant.AD_incentive, "", "", null, Constant.commLogListener);
                            }

                            @Override
                            public void onVideoError() {
                            }

                            @Override
                            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                            }

                            @Override
                            public void onSkippedVideo() {
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_end, "", Constant.Click_ad_skip, "", Constant.AD_incentive, ((System.currentTimeMillis() - incentiveAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                            }
                        });
                        // Shows the video as soon as it is cached; otherwise a toast asks to load
                        // the ad first.
                        if (mttRewardVideoAd != null && mIsLoaded) {
                            mttRewardVideoAd.showRewardVideoAd(PaletteActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        } else {
                            toast("请先加载广告");
                        }

                    }
                });

    }

    private boolean bannerAdIsClosed = false;
    private long bannerAdStartTime;

    /**
     * Loads one banner ad and adds it to adCont once rendering succeeds. Each call destroys and
     * replaces mTTAd, which onDestroy destroys.
     */
    private void loadBannerAdAndShow() {
        // Reset here; onAdShow records when the banner was shown, and the click, close and end
        // logs measure elapsed seconds from that time.
        bannerAdStartTime = 0;
        TTAdNative mTTAdNative = CsjAdvManager.createAdNative(this);
        mTTAdNative.loadBannerExpressAd(new AdSlot.Builder()
                        .setCodeId(Constant.AD_BANNER)        //Banner广告id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(360, 72)
                        .build()
                , new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        DebugUtil.d(TAG, i + "loadBanner onError " + s);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first ad is used, because the slot requests a single ad. The
                        // banner it replaces is destroyed first.
                        if (mTTAd != null) {
                            mTTAd.destroy();
                        }
                        mTTAd = list.get(0);
                        DebugUtil.d(TAG, "loadBanner onNativeExpressAdLoad " + list.size());
                        //绑定监听
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                DebugUtil.d(TAG, "loadBanner onAdClicked");
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_play, wordId + "", Constant.Click_ad_in, mQuestIndex + "", Constant.AD_banner, ((System.currentTimeMillis() - bannerAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                bannerAdStartTime = System.currentTimeMillis();
                                DebugUtil.d(TAG, "loadBanner onAdShow");
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.AD_Show, Constant.UI_play, "", "", "", Constant.AD_banner, "", "", null, Constant.commLogListener);
                            }

                            @Override
                            public void onAdDismiss() {
                                DebugUtil.d(TAG, "loadBanner onAdDismiss");
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                DebugUtil.d(TAG, "loadBanner onRenderFail");
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                DebugUtil.d(TAG, "loadBanner onRenderSuccess");
                                // The rendered view is added to adCont, and the container is made
                                // visible, only here; initToGameEnd and a dislike choice remove
                                // it.
                                binding.adCont.setVisibility(View.VISIBLE);
                                binding.adCont.addView(view);
                            }
                        });

                        //（可选）设置DislikeCallback,用于弹出的广告不喜欢样式时通知is show状态
                        mTTAd.setDislikeCallback(PaletteActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                                DebugUtil.d(TAG, "loadBanner onShow");
                            }

                            @Override
                            public void onCancel() {
                                DebugUtil.d(TAG, "loadBanner onCancel");
                            }

                            @Override
                            public void onSelected(int i, String s) {
                                DebugUtil.d(TAG, "loadBanner onSelected");
                                // Choosing a dislike reason removes the banner, marks it closed so
                                // initToGameEnd skips its end log, and logs the seconds it was
                                // shown.
                                binding.adCont.removeAllViews();
                                binding.adCont.setVisibility(View.GONE);
                                bannerAdIsClosed = true;
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_play, wordId + "", Constant.Click_ad_close, mQuestIndex + "", Constant.AD_banner, ((System.currentTimeMillis() - bannerAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                                bannerAdStartTime = 0;
                            }

                            @Override
                            public void onRefuse() {
                                DebugUtil.d(TAG, "loadBanner onRefuse");
                            }
                        });
                        mTTAd.render();
                    }
                }
        );
    }

    private long interAdStartTime;

    /**
     * Loads one interstitial, shows it once rendered, and on click or dismiss continues the game
     * the way a rewarded video does, through initToGameStart(true). The ad is stored in mTTAd, the
     * same field as the banner, so onDestroy destroys whichever ad was stored last.
     */
    private void loadInterAdAndShow() {
        interAdStartTime = 0;
        TTAdNative mTTAdNative = CsjAdvManager.createAdNative(this);
        mTTAdNative.loadInteractionExpressAd(new AdSlot.Builder()
                        .setCodeId(Constant.AD_INTER)        //插屏广告id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(280, 420)
                        .setImageAcceptedSize(640, 320)
                        .build()
                , new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        DebugUtil.d(TAG, i + " AD_INTER onError 1 " + s);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        DebugUtil.d(TAG, "AD_INTER onError 0 " + list.size());
                        mTTAd = list.get(0);
                        //绑定监听
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                DebugUtil.d(TAG, "AD_INTER onError 3");
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_play, "", Constant.Click_ad_in, "", Constant.AD_internal, ((System.currentTimeMillis() - interAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                                initToGameStart(true);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                DebugUtil.d(TAG, "AD_INTER onError 4");
                                interAdStartTime = System.currentTimeMillis();
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.AD_Show, Constant.UI_play, "", "", "", Constant.AD_internal, "", "", null, Constant.commLogListener);
                            }


                            @Override
                            public void onAdDismiss() {
                                DebugUtil.d(TAG, "AD_INTER onError 2");
                                HttpRequestManager.upLoadBigDataLog(PaletteActivity.this, Constant.UI_Click, Constant.UI_play, "", Constant.Click_ad_close, "", Constant.AD_internal, ((System.currentTimeMillis() - interAdStartTime) / 1000) + "", "", null, Constant.commLogListener);
                                initToGameStart(true);
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                DebugUtil.d(TAG, "AD_INTER onError 5");
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                DebugUtil.d(TAG, "AD_INTER onError 6");
                                //返回view的宽高 单位 dp
                                mTTAd.showInteractionExpressAd(PaletteActivity.this);
                            }
                        });

                        mTTAd.render();
                    }
                }
        );
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests the next word. Success needs a data object with a non-empty wordName and an id
     * above 0, and posts GET_WORD_SUCCESS. Anything else posts GET_WORD_FAILED: an empty reply, a
     * parse error, a missing field, bad values or a network error.
     */
    private void getWord() {
        HttpRequestManager.getWord(new NetRequestListener() {
            @Override
            public void onComplete(String response) {
                DebugUtil.d(TAG, "----getWord-----onComplete---response=" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        JSONObject wordObj = jo.getJSONObject("data");
                        if (wordObj != null) {
                            // The fields are written before the check below, so a rejected reply
                            // can still replace wordId, wordName and the time limit.
                            wordId = wordObj.getInt("id");
                            word = wordObj.getString("word");
                            wordName = wordObj.getString("wordName");
                            effectSecond = wordObj.getInt("effectSecond");
                            // Kept so that initToGameStart(true) can restore the full time.
                            initEffectSecond = effectSecond;
                            DebugUtil.d(TAG, "----getWord-----" + wordId + "," + word + "," + wordName + "," + effectSecond);
                            if (!TextUtils.isEmpty(wordName) && wordId > 0) {
                                mHandler.sendEmptyMessage(GET_WORD_SUCCESS);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        DebugUtil.e(TAG, "-----getWord-----Exception ------------");
                        e.printStackTrace();
                    }
                }
                mHandler.sendEmptyMessage(GET_WORD_FAILED);
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendEmptyMessage(GET_WORD_FAILED);
            }
        });
    }

    /**
     * Sends the strokes drawn since the last upload, tagged with the game key and word id. Reply
     * code "0" means the drawing matched: the loops and countdown are stopped and NOTIFY_SUCCESS
     * is posted. Code "3" carries a wrong guess in data.wordName, which is added to queryWordName.
     * Other codes and network errors are ignored, and the next tick sends newer strokes.
     */
    private void quickDrawData() {
        // Nothing is sent when there are no points or when they are only the empty array text
        // "[]".
        if (!TextUtils.isEmpty(binding.palette.getPoints()) && !"[]".equals(binding.palette.getPoints())) {
            String point = binding.palette.getPoints();
            // Clearing right after reading means each upload carries only the strokes added since
            // the previous one.
            binding.palette.clearPoints();
            DebugUtil.d(TAG,"quickDrawData point = " + point);
            HttpRequestManager.quickDrawData(mGameKeyId, point, wordId, new NetRequestListener() {
                @Override
                public void onComplete(String response) {
                    DebugUtil.d(TAG, "----quickDrawData-----onComplete---response=" + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String code = jo.getString("code");
                            if ("0".equals(code)) {
                                DebugUtil.e(TAG, "-----quickDrawData-----success ------------");
                                // Posts only while mSuccess is false; the NOTIFY_SUCCESS branch
                                // checks again, because the query loop may report success too.
                                if (!mSuccess) {
                                    mHandler.removeMessages(UPLOAD_DRAW_DATA);
                                    mHandler.removeMessages(QUERY_DRAW_DATA);
                                    mHandler.removeMessages(COUNT_DOWN);
                                    mHandler.sendEmptyMessage(NOTIFY_SUCCESS);
                                }
                            } else if ("3".equals(code)) {
                                JSONObject data = jo.getJSONObject("data");
                                if (data != null) {
                                    String queryName = data.getString("wordName");
                                    // 记录识别出的猜测词，过长时重新开始
                                    if (!TextUtils.isEmpty(queryName) && !queryWordName.contains(queryName)) {
                                        // A guess already contained in the string, even as part of
                                        // a longer guess, is skipped. Once the list is past 24
                                        // characters it restarts with the new guess alone, so a
                                        // 25-character list plus guess X becomes "X、".
                                        if (queryWordName.length() > 24) {
                                            queryWordName = queryName + "、";
                                        } else {
                                            queryWordName = queryWordName + queryName + "、";
                                        }
                                        mHandler.sendEmptyMessage(NOTIFY_FAIL);
                                    }
                                }
                                DebugUtil.e(TAG, "-----quickDrawData-----fail ------------");
                            }
                        } catch (Exception e) {
                            DebugUtil.e(TAG, "-----quickDrawData-----Exception ------------");
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            DebugUtil.d(TAG,"quickDrawData point = [111]");
        }
    }

    /**
     * Asks whether the drawing under the current game key has been recognized. Code "0" takes the
     * same success path as quickDrawData; any other reply or error is ignored until the next poll.
     */
    private void queryQuickDraw() {
        HttpRequestManager.queryQuickDraw(mGameKeyId, wordId, new NetRequestListener() {
            @Override
            public void onComplete(String response) {
                DebugUtil.d(TAG, "----queryQuickDraw-----onComplete---response=" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String code = jo.getString("code");
                        if ("0".equals(code)) {
                            DebugUtil.e(TAG, "-----queryQuickDraw-----success ------------");
                            if (!mSuccess) {
                                mHandler.removeMessages(UPLOAD_DRAW_DATA);
                                mHandler.removeMessages(QUERY_DRAW_DATA);
                                mHandler.removeMessages(COUNT_DOWN);
                                mHandler.sendEmptyMessage(NOTIFY_SUCCESS);
                            }
                        }
                    } catch (Exception e) {
                        DebugUtil.e(TAG, "-----queryQuickDraw-----Exception ------------");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Sends the game key, the word id and a fixed 1 once per success, from NOTIFY_SUCCESS; the
     * reply is only logged.
     */
    private void quickDrawNotify() {
        HttpRequestManager.quickDrawNotify(mGameKeyId, wordId, 1, new NetRequestListener() {
            @Override
            public void onComplete(String response) {
                DebugUtil.d(TAG, "----quickDrawNotify-----onComplete---response=" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String code = jo.getString("code");
                        if ("0".equals(code)) {
                            DebugUtil.e(TAG, "-----quickDrawNotify-----success ------------");
                        }
                    } catch (Exception e) {
                        DebugUtil.e(TAG, "-----quickDrawNotify-----Exception ------------");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

}
