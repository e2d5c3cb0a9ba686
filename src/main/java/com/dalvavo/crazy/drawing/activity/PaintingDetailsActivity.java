/*
 * Shows one painting, taken from an image path passed in the Intent, with buttons for home, back,
 * save and share. Saving a local path only checks that the file exists. An "http" URL is
 * downloaded and decoded on a worker thread and written through FileTools. Every outcome goes to
 * mHandler, whose callback is this activity's handleMessage, so the toasts run on the main thread.
 * Each click also sends a log entry through HttpRequestManager.
 */
package com.dalvavo.crazy.drawing.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.dalvavo.crazy.drawing.MyApplication;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.base.BaseActivity;
import com.dalvavo.crazy.drawing.constant.Constant;
import com.dalvavo.crazy.drawing.databinding.ActivityPaintingDetailsBinding;
import com.dalvavo.crazy.drawing.http.HttpRequestManager;
import com.dalvavo.crazy.drawing.listener.CommListener;
import com.dalvavo.crazy.drawing.util.FileTools;
import com.dalvavo.crazy.drawing.util.SoundsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PaintingDetailsActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG                      = PaintingDetailsActivity.class.getSimpleName();
    /**
     * Message codes for handleMessage, each mapped to one toast.
     */
    private static final int    MSG_SAVE_SUCCESS         = 1;
    private static final int    MSG_SAVE_FAILED          = 2;
    private static final int    MSG_SAVE_FAILED_PERMISSION = 3;
    /**
     * Either a local file path or an "http" URL; savePainting branches on which one it is.
     */
    private              String mImgUrl;
    private              String mWordName;
    private              String mWordId;
    private ActivityPaintingDetailsBinding binding;
    /**
     * Created in onCreate with this activity as its callback. btnClickGif and savePainting post to
     * it, so it must exist before any click.
     */
    private Handler mHandler;

    /**
     * The extras are added only when both wordName and imgUrl are non-empty. Otherwise the screen
     * opens with an empty title and no image.
     */
    public static void startPaintingDetailsActivity(Context context, String id, String wordName, String imgUrl, String from) {
        Intent intent = new Intent(context, PaintingDetailsActivity.class);
        if(!TextUtils.isEmpty(wordName) && !TextUtils.isEmpty(imgUrl)) {
            intent.putExtra("wordName", wordName);
            intent.putExtra("imgUrl", imgUrl);
            intent.putExtra("wordId", id);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_painting_details);
        binding.userName.setText(MyApplication.nickname);

        Intent intent = getIntent();
        mWordName = intent.getStringExtra("wordName");
        mImgUrl = intent.getStringExtra("imgUrl");
        mWordId = intent.getStringExtra("wordId");

        binding.questName.setText(mWordName);
        // The image is loaded only when a path was passed, and Uri.fromFile reads mImgUrl as a
        // local file path.
        if(!TextUtils.isEmpty(mImgUrl)) {
            Glide.with(this)
                    .load(Uri.fromFile(new File(mImgUrl)))
                    .fitCenter()
                    .into(binding.painting);
        }

        binding.homeBtn.setOnClickListener(this);
        binding.backBtn.setOnClickListener(this);
        binding.saveImgBtn.setOnClickListener(this);
        binding.shareImgBtn.setOnClickListener(this);
        mHandler = new Handler(this);

        // 上传日志
        HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Loading, Constant.UI_painting,
                "", "", "", "", "", "", null, Constant.commLogListener);
    }

    @Override
    public void onClick(View v) {
        // 播放点击音效
        SoundsUtil.getInstance(this).playSounds(1, 0);

        switch (v.getId()) {
            // There is no break here, so home also runs the back case: it logs both a home click
            // and a back click, then finishes.
            case R.id.home_btn:
                // 点击首页
                startActivity(new Intent(this, MainActivity.class));
                // 上传日志
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_painting,
                        mWordId, Constant.Click_home, "", "", "", "", null, Constant.commLogListener);
                // 继续执行返回逻辑，关闭当前页面
            case R.id.back_btn:
                // 上传日志
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_painting,
                        mWordId, Constant.Click_back, "", "", "", "", null, Constant.commLogListener);
                finish();
                break;
            case R.id.save_img_btn:
                // 点击保存图片
                btnClickGif(v, R.drawable.save, R.drawable.save_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        savePainting();
                    }
                });
                // 上传日志
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_painting,
                        mWordId, Constant.Click_save, "", "", "", "", null, Constant.commLogListener);
                break;
            case R.id.share_img_btn:
                // 点击分享图片
                btnClickGif(v, R.drawable.share, R.drawable.share_gif, new CommListener() {
                    @Override
                    public void onComplete() {
                        toast("敬请期待！");
                    }
                });
                // 上传日志
                HttpRequestManager.upLoadBigDataLog(this, Constant.UI_Click, Constant.UI_painting,
                        mWordId, Constant.Click_share, "", "", "", "", null, Constant.commLogListener);
                break;
        }
    }

    private void btnClickGif(View view, int normalResId, int gifResId, CommListener listener) {
        // A view that is not an ImageView gets no animation, and its listener never runs.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(gifResId);
            // Runs on the main thread 250 ms later, restoring the normal image before calling the
            // listener.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(normalResId);
                    listener.onComplete();
                }
            }, 250);
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void savePainting() {
        // With no path, the save fails straight away.
        if (TextUtils.isEmpty(mImgUrl)) {
            mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
            return;
        }
        // Any value not starting with "http" is treated as a local file. Success here means only
        // that the file exists; nothing is copied.
        if(!mImgUrl.startsWith("http")) {
            if(new File(mImgUrl).exists()) {
                mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
            } else {
                mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
            }
            return;
        }
        // Storage permission is checked only for downloads. It is not requested; the user is just
        // told to check it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mHandler.obtainMessage(MSG_SAVE_FAILED_PERMISSION).sendToTarget();
            return;
        }
        // The download and decode run off the main thread, and only handler messages come back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = HttpRequestManager.getInputStream(mImgUrl);
                BitmapFactory.Options localOptions = new BitmapFactory.Options();
                // Decodes at full size in ARGB_8888 with no subsampling, so memory use grows with
                // the image dimensions.
                localOptions.inJustDecodeBounds = false;
                localOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                localOptions.inSampleSize = 1;
                Bitmap bmp = null;
                try {
                    // decodeStream returns null for an undecodable stream. Exceptions are logged,
                    // and the finally block closes the stream either way.
                    bmp = BitmapFactory.decodeStream(input, null, localOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (input != null) input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Success depends only on saveImage returning non-null.
                if (FileTools.saveImage(bmp, 100, null, PaintingDetailsActivity.this) != null) {
                    mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_SAVE_SUCCESS:
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SAVE_FAILED:
                Toast.makeText(this, "保存失败!", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SAVE_FAILED_PERMISSION:
                Toast.makeText(this, "保存失败，请查看存储权限是否开启！", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returns true for every message, including unknown codes, so no other handling follows.
        return true;
    }

}
