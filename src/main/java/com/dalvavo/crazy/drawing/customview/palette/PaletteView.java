package com.dalvavo.crazy.drawing.customview.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavo.crazy.drawing.util.DebugUtil;
import com.dalvavo.crazy.drawing.util.FileTools;
import com.dalvavo.crazy.drawing.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing board. Touches draw into an off-screen bitmap; in DRAW mode each finished stroke is
 * also recorded as [[x...],[y...],[t...]] (pixels, ms since the first point of the drawing).
 */
public class PaletteView extends View {
    private static final String TAG = "PaletteView";

    public enum Mode {
        DRAW, ERASER
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    private Mode mMode = Mode.DRAW;
    private float mPenWidth;
    private float mEraserWidth;
    /**
     * End point of the last segment; the next quadTo uses it as the control point.
     */
    private float mLastX, mLastY;

    // Finished strokes since the last clearPoints(), and the one being drawn.
    private final List<String> mStrokes = new ArrayList<>();
    /**
     * These are non-null only while a DRAW stroke is open. record() and ACTION_UP test mXs alone,
     * so all three are set together.
     */
    private StringBuilder mXs, mYs, mTs;
    // Event time of the first point of the drawing, -1 until one is drawn.
    private long mStartTime = -1;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Widths are fixed in px at creation; setMode swaps between them.
        mPenWidth = ScreenUtils.dip2px(context, 4);
        mEraserWidth = ScreenUtils.dip2px(context, 24);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(mPenWidth);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setMode(Mode mode) {
        mMode = mode;
        if (mode == Mode.ERASER) {
            // CLEAR makes touched buffer pixels transparent, so the view's background shows
            // through.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setStrokeWidth(mEraserWidth);
        } else {
            mPaint.setXfermode(null);
            mPaint.setStrokeWidth(mPenWidth);
        }
    }

    /**
     * Empties the board and forgets its strokes; the next point starts a new drawing.
     */
    public void clear() {
        if (mBufferBitmap != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mStrokes.clear();
        // Drops a stroke still in progress, so its ACTION_UP records nothing.
        mXs = null;
        mStartTime = -1;
        invalidate();
    }

    /**
     * JSON array of the strokes finished in DRAW mode since the last clearPoints(), "[]" if none.
     */
    public String getPoints() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < mStrokes.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(mStrokes.get(i));
        }
        return sb.append(']').toString();
    }

    /**
     * Forgets the recorded strokes; the picture stays.
     */
    public void clearPoints() {
        // mStartTime is kept, so later strokes still time from the first point of the drawing.
        mStrokes.clear();
    }

    /**
     * Saves the board as "<name>.png" in the user's NetworkCover folder.
     */
    public void saveDraw(Context context, String name) {
        // Before layout or any touch, this saves a blank, screen-sized bitmap.
        ensureBuffer();
        String path = FileTools.saveImage(mBufferBitmap, 100, name, context);
        DebugUtil.d(TAG, "--saveDraw--path=" + path);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the old buffer, since a bitmap cannot be 0 wide.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mBufferBitmap;
        mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
        if (old != null) {
            // The old picture is copied at the top-left; on a shrink, its right and bottom are cut
            // off.
            mBufferCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    // The view may not be laid out yet: then the board takes the screen's size.
    private void ensureBuffer() {
        if (mBufferBitmap == null) {
            int w = getWidth() > 0 ? getWidth() : Math.max(1, ScreenUtils.getScreenWidth(getContext()));
            int h = getHeight() > 0 ? getHeight() : Math.max(1, ScreenUtils.getScreenHeight(getContext()));
            mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBufferCanvas = new Canvas(mBufferBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
    }

    /**
     * Only the first pointer draws; other pointer actions go to View.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ensureBuffer();
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                if (mMode == Mode.DRAW) {
                    // Only the first point after clear() sets the origin. For example, DOWN at
                    // 5000 ms and a move at 5016 ms record t as 0,16.
                    if (mStartTime < 0) {
                        mStartTime = event.getEventTime();
                    }
                    // Fresh builders on each DOWN, so an open stroke that never got UP is lost.
                    mXs = new StringBuilder();
                    mYs = new StringBuilder();
                    mTs = new StringBuilder();
                    record(x, y, event.getEventTime());
                }
                // A dot for a tap; the path is redrawn as it grows.
                mBufferCanvas.drawPoint(x, y, mPaint);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Without a buffer, the move is neither drawn nor recorded.
                if (mBufferCanvas == null) {
                    return true;
                }
                // Curves to the midpoint with the last point as control: last (10,10) and now
                // (20,30) end at (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                mBufferCanvas.drawPath(mPath, mPaint);
                record(x, y, event.getEventTime());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBufferCanvas != null) {
                    // Closes the gap from the last midpoint to the finger.
                    mPath.lineTo(x, y);
                    mBufferCanvas.drawPath(mPath, mPaint);
                }
                // UP is recorded even without a canvas; record() ignores it in ERASER mode.
                record(x, y, event.getEventTime());
                if (mXs != null) {
                    // For example "[[10,15],[20,25],[0,16]]": all xs, then all ys, then all times.
                    mStrokes.add("[[" + mXs + "],[" + mYs + "],[" + mTs + "]]");
                    mXs = null;
                }
                mPath.reset();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // Adds a point to the stroke being drawn (none in ERASER mode).
    private void record(float x, float y, long eventTime) {
        if (mXs == null) {
            return;
        }
        if (mXs.length() > 0) {
            mXs.append(',');
            mYs.append(',');
            mTs.append(',');
        }
        // Coordinates are rounded to whole px, so 12.5 becomes 13.
        mXs.append(Math.round(x));
        mYs.append(Math.round(y));
        mTs.append(eventTime - mStartTime);
    }
}
