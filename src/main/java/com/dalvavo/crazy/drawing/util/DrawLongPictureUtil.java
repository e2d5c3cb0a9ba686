/*
 * Renders a shareable long picture of a user's drawings off screen and saves it as a compressed
 * JPEG. setData must run before startDraw. It fills the image list, refreshes the header texts,
 * re-measures the header, and creates or clears the id-to-URL map. startDraw's worker thread fills
 * that map and then calls draw. draw stacks the header bitmap, an avatar and a two-column grid of
 * images, status icons and captions onto one white bitmap, then saves it through ImageUtil and
 * compresses it with CompressHelper. The result path or a failure goes to the listener from that
 * worker thread.
 */
package com.dalvavo.crazy.drawing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.nanchen.compresshelper.CompressHelper;
import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.bean.ShareInfo;
import com.dalvavo.crazy.drawing.bean.ShareItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 分享长图，用于绘制作品集到本地，再分享
 */
public class DrawLongPictureUtil extends LinearLayout {
    private final String TAG = "DrawLongPictureUtil";
    private Context context;
    private SharedPreferences sp;
    private int longPictureWidth; // 长图宽度（屏幕宽度）
    private int itemWidth; // 两列item的宽度
    private int itemImgWidth; // 图的宽度
    private int picMargin; // 图的边距20 * 2

    private int itemStatusImgWid; // 成功失败 icon

    /**
     * 以下是长图尺寸（绘制的概念）
     */
    private int maxSingleImageRatio = 3;
    /**
     * Measured size of the header view in pixels, set in initView and again in setData; heightTop
     * is also where the image grid starts.
     */
    private int widthTop, heightTop = 0;

    // 最终长图压缩宽度
    private int finalCompressLongPictureWidth;

    // 最终长图压缩. (生成成功）
    private Listener listener;

    /**
     * With the listener cleared, a draw still running on its worker thread finishes without
     * calling back.
     */
    public void removeListener() {
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // 分享对象
    private ShareInfo shareInfo;
    // 图片url地址
    private List<ShareItem> imageUrlList;
    // 图片id对应的图片url地址( <图片id, 图片url> )
    private LinkedHashMap<String, String> localImagePathMap;

    private View rootView;
    private RelativeLayout rlUserInfoContainer;
    private LinearLayout llTopView;
    private ImageView imgUserIcon;
    private TextView tvUserName;
    private TextView tvUserDes;
    private TextView tvDrawNumber;

    public DrawLongPictureUtil(Context context) {
        super(context);
        init(context);
    }

    public DrawLongPictureUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawLongPictureUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes come from the screen width W, with picMargin used as a pixel margin: for W = 1080 the
     * usable 960 gives itemWidth 480, itemImgWidth 320 and itemStatusImgWid 120. The layout is
     * inflated with attachToRoot false, so it is not added to this view and is only measured and
     * drawn by hand.
     */
    private void init(Context context) {
        this.context = context;
        sp = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        longPictureWidth = ScreenUtils.getScreenWidth(context);
        picMargin = 40;
        itemWidth = (longPictureWidth - 3 * picMargin) / 2;
        itemImgWidth = (longPictureWidth - 3 * picMargin) / 3;
        itemStatusImgWid = (longPictureWidth - 3 * picMargin) / 8;

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_draw_canvas, this, false);
        initView();
    }

    private void initView() {
        llTopView = rootView.findViewById(R.id.llTopView);
        imgUserIcon = rootView.findViewById(R.id.imgUserIcon);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        tvUserDes = rootView.findViewById(R.id.tvUserDes);
        tvDrawNumber = rootView.findViewById(R.id.drawNumberText);

        rlUserInfoContainer = findViewById(R.id.rlUserInfoContainer);

        Glide.with(context)
                .load(R.drawable.ic_launcher)
                .asBitmap()
                .fitCenter()
                .into(imgUserIcon);

        // The header is not attached to a window, so it has to be measured here before its size
        // can be read or it can be drawn into a bitmap.
        layoutView(this.llTopView);
        widthTop = llTopView.getMeasuredWidth();
        heightTop = llTopView.getMeasuredHeight();

        Log.d(TAG, "drawLongPicture layout top view = " + widthTop + " × " + heightTop);
    }

    /**
     * 手动measure和layout，生成完整的View。
     */
    private void layoutView(View v) {
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        v.layout(0, 0, w, h);
        // The width is fixed to the screen width while the height may grow up to a very large
        // bound, so the view takes its content height; the second layout call then applies the
        // measured size.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Must be called before startDraw, since downloadAllImage and draw read the list and map set
     * here. A null image list becomes empty, so the header then reports zero drawings and no grid
     * is drawn.
     */
    public void setData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        imageUrlList = shareInfo.getImageList();
        if (imageUrlList == null) {
            imageUrlList = new ArrayList<>();
        }

        tvDrawNumber.setText("我成功完成了"+imageUrlList.size()+"幅画");
        tvUserDes.setText("Lv.2 灵魂大手");
        // The new texts may change the header's size, so it is measured again.
        layoutView(this.llTopView);
        widthTop = llTopView.getMeasuredWidth();
        heightTop = llTopView.getMeasuredHeight();
        // Reusing the map drops entries left from an earlier share.
        if(localImagePathMap != null){
            localImagePathMap.clear();
        }else{
            localImagePathMap = new LinkedHashMap<>();
        }
    }

    public void startDraw() {
        downloadAllImage();
    }

    private void downloadAllImage() {
        // Runs on a worker thread because draw blocks on Glide FutureTarget.get() calls and on
        // file compression; the listener is therefore called back on this thread too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0;i< imageUrlList.size();i++){
                    // Keys are item ids as strings; items sharing an id keep only the last URL,
                    // and draw then loads that URL for each of them.
                    localImagePathMap.put(imageUrlList.get(i).id+"",imageUrlList.get(i).url);
                }
                draw();
            }
        }).start();

    }

    /**
     * 获取Layout文件, 长度宽度适配屏幕.
     */
    private Bitmap getLinearLayoutBitmap(LinearLayout linearLayout, int w, int h) {
        // The layout is drawn at its measured w × h and then scaled by ImageUtil to the long
        // picture's width.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas linearLayoutCanvas = new Canvas(bitmap);
        linearLayout.draw(linearLayoutCanvas);
        // 适配
        return ImageUtil.resizeImage(bitmap, longPictureWidth, h);
    }

    private int getAllImageHeight() {
        // Rows are the item count rounded up to even and halved, and each row takes one image side
        // plus dip2px(picMargin). For example, 3 items at itemImgWidth 320, where dip2px(40) is
        // 120 and dip2px(10) is 30, give 2 × 440 + 30 = 910 pixels.
        int oddNumber = imageUrlList.size() % 2 == 0 ? 0 : 1;
        int rows = (imageUrlList.size() + oddNumber) / 2;
        float totalImgHeight = rows * (itemImgWidth + ScreenUtils.dip2px(context,picMargin)) + ScreenUtils.dip2px(context,10);
        Log.d(TAG, "---getAllImageHeight = " + totalImgHeight);
        return (int) totalImgHeight;
    }

    private Bitmap getSingleBitmap(String path) {
        //读取图片
        Bitmap bitmap = null;
        try {
            //用Glide加载Bitmap，返回Glide的Target
            FutureTarget<Bitmap> target = Glide.with(context).load(path).asBitmap().fitCenter().into(itemImgWidth, itemImgWidth);
            //通过target获取这个bitmap
            bitmap = target.get();
            Log.d(TAG, "getSingleBitmap glide bitmap w h = " + bitmap.getWidth() + " , " + bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius){
        if (bitmap == null){
            return null;
        }
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            paint.setDither(true);
            // Clears the output to transparent, paints an opaque rounded rectangle, then draws the
            // source with SRC_IN so only pixels inside that rectangle remain, which rounds the
            // corners.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            Log.d(TAG, "getRoundedCornerBitmap w h = " + output.getWidth() + " × " + output.getHeight());
            return output;
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取第i张图片所在行的顶部位置.
     */
    private int getAllTopHeightWithIndex(int i, int titleHeight) {
        // An odd index is moved down to its even partner so both items of a row share a top, and
        // index / 2 is then the row number. For i = 3, index 2 gives titleHeight plus one row step
        // of itemImgWidth + dip2px(picMargin).
        if (i < 0) return titleHeight;
        int index = i;
        if (i % 2 != 0) {
            index = i - 1;
        }
        float top = titleHeight + (itemImgWidth + ScreenUtils.dip2px(context,picMargin)) * index / 2;
        Log.d(TAG, "---getAllTopHeightWithIndex = " + top);
        return (int) top;
    }

    private void draw() {
        int mHeightTop = this.heightTop;

        // 有图片时, 才计算图片长度
        if (imageUrlList != null & imageUrlList.size() > 0) {
            mHeightTop = this.heightTop + getAllImageHeight();
        }

        Bitmap bitmap;
        try {
            // If the ARGB_8888 allocation throws or runs out of memory, it is tried again at
            // RGB_565, half the bytes per pixel.
            bitmap = Bitmap.createBitmap(longPictureWidth, mHeightTop, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(longPictureWidth, mHeightTop, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        // Gives the long picture an opaque white background before anything is drawn on it.
        canvas.drawColor(Color.WHITE);

        // 记录绘制相应内容的开始坐标
        int left;
        int top;

        // 绘制图片
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.dip2px(context,20));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // The header bitmap is drawn first at the origin, so the avatar drawn next lies on top of
        // it.
        Bitmap topBitmap = getLinearLayoutBitmap(llTopView, widthTop, heightTop);
        canvas.drawBitmap(topBitmap, 0, 0, paint);
        canvas.save();

        // 绘制头像
        FutureTarget<Bitmap> target;
        Bitmap avatarBitmap = null;
        try {
            // Blocks the worker thread until the avatar loads into a 60dp square; if loading
            // fails, the avatar is skipped.
            target = Glide.with(this.context)
                    .load("https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png")
                    .asBitmap()
                    .fitCenter()
                    .into(ScreenUtils.dip2px(context,60), ScreenUtils.dip2px(context,60));
            avatarBitmap = target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (avatarBitmap != null) {
            // Drawn at fixed offsets of 20dp and 206dp, which do not depend on the measured header
            // size.
            canvas.drawBitmap(avatarBitmap, ScreenUtils.dip2px(context,20), ScreenUtils.dip2px(context,206), paint);
        }
        canvas.translate(ScreenUtils.dip2px(context,18), heightTop);
        canvas.restore();

        // 网格图
        if (imageUrlList != null && imageUrlList.size() > 0) {
            Bitmap bitmapItem;
            int padding = ScreenUtils.dip2px(context,5);

            for (int i = 0; i < imageUrlList.size(); i++) {
                // 获取图片bitmap
                bitmapItem = getSingleBitmap(localImagePathMap.get(imageUrlList.get(i).id+""));

                left = picMargin;
                top = heightTop;

                // 第一行直接使用顶部高度，否则计算正确的top;
                if (i != 0 && i != 1) {
                    top = getAllTopHeightWithIndex(i, heightTop);
                }

                // 坐标为奇数的去右边计算 顺序按照左右左右.
                if (i % 2 != 0) {
                    left = (picMargin * 2) + itemWidth;
                }
                if (bitmapItem != null) {
                    // 竖图水平居中，否则垂直居中
                    if (bitmapItem.getHeight() > bitmapItem.getWidth()) {
                        canvas.drawBitmap(bitmapItem, (itemImgWidth - bitmapItem.getWidth()) / 2 + left, top, paint);
                    } else {
                        canvas.drawBitmap(bitmapItem, left, (itemImgWidth - bitmapItem.getHeight()) / 2 + top, paint);
                    }

                    // 绘制用户成功和失败icon
                    try {
                        // status 0失败，其它成功
                        int resId = imageUrlList.get(i).status == 0 ? R.drawable.close : R.drawable.success;
                        Bitmap bitmapStatus = Glide.with(context)
                                .load(resId)
                                .asBitmap()
                                .fitCenter()
                                .into(itemStatusImgWid+ScreenUtils.dip2px(context,2), itemStatusImgWid)
                                .get();
                        if(bitmapStatus != null){
                            canvas.drawBitmap(bitmapStatus, left + itemImgWidth + ScreenUtils.dip2px(context,6), top + itemImgWidth - itemStatusImgWid, paint);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // 绘制文字
                    String content = imageUrlList.get(i).wordName;
                    // The paint's CENTER alignment puts the caption's middle at the cell's
                    // horizontal centre, 20dp below the cell; captions and icons are drawn only
                    // for items whose image loaded.
                    canvas.drawText(content, left + itemImgWidth / 2, top + itemImgWidth + ScreenUtils.dip2px(context,20), paint);
                }
            }
        }

        try {
            // 获取保存的图片路径
            String pictureSavePath = ImageUtil.saveBitmapBackPath(bitmap);
            // 压缩图片
            final float outputWidth2HeightRatio = ImageUtil.getImageRatio(pictureSavePath);

            float finalOutputWidth = longPictureWidth;

            // The output width becomes 750 when the ratio from getImageRatio is at least 10 and
            // 900 when it is from 5 up to 10; otherwise it stays the screen width.
            if (outputWidth2HeightRatio >= 10) {
                finalOutputWidth = 750f;
            } else if (outputWidth2HeightRatio >= 5 && outputWidth2HeightRatio < 10) {
                finalOutputWidth = 900f;
            }

            String finalCompressResultPath;
            try {
                finalCompressLongPictureWidth = (int) finalOutputWidth;
                File actualImageFile = new File(pictureSavePath);
                // Compresses to a JPEG at quality 80, named from the current time, in the local
                // cover folder, with the width limited and the height unbounded.
                finalCompressResultPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(80)
                        .setFileName("share_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(FileTools.getLocalCoverPath())
                        .build()
                        .compressToFile(actualImageFile).getAbsolutePath();
            }catch (OutOfMemoryError error){
                error.printStackTrace();

                // After running out of memory, compression is retried once at half the width and
                // quality 50, so 900 becomes 450.
                finalCompressLongPictureWidth = (int)finalOutputWidth/2;
                File actualImageFile = new File(pictureSavePath);
                finalCompressResultPath = new CompressHelper.Builder(context)
                        .setMaxWidth(finalCompressLongPictureWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(50)
                        .setFileName("share_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(FileTools.getLocalCoverPath())
                        .build()
                        .compressToFile(actualImageFile).getAbsolutePath();
            }

            Log.d(TAG, "最终生成的长图路径为：" + finalCompressResultPath);
            if (this.listener != null) {
                // 完成长图生成并压缩.
                this.listener.onSuccess(finalCompressResultPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.listener != null) {
                // 长图生成/压缩失败
                this.listener.onFail();
            }
        }
    }

    /**
     * Completion callbacks for draw; both are invoked on the drawing thread.
     */
    public interface Listener {
        void onSuccess(String compressPath);

        void onFail();
    }
}
