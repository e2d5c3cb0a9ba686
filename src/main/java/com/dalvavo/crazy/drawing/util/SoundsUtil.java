/*
 * Loads eight raw sound clips into one SoundPool and plays them by a key from 1 to 8, at a volume
 * matched to the current music-stream level. getInstance lazily creates one shared instance whose
 * pool and key map serve all its callers, while the public constructor builds and loads a separate
 * pool each time it is called.
 */
package com.dalvavo.crazy.drawing.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalvavo.crazy.drawing.R;

import java.util.HashMap;

public class SoundsUtil {
    private static SoundsUtil mSoundsUtil;
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;
    private Context mContext;

    public SoundsUtil(Context context) {
        mContext = context;
        initSounds();
    }

    public static SoundsUtil getInstance(Context context) {
        if (mSoundsUtil == null) {
            synchronized (SoundsUtil.class) {
                if (mSoundsUtil == null) {
                    mSoundsUtil = new SoundsUtil(context);
                }
            }
        }
        return mSoundsUtil;
    }

    private void initSounds() {
        // Up to 9 streams can play at once on the music stream.
        sp = new SoundPool(9, AudioManager.STREAM_MUSIC, 0); // 播放音效
        spMap = new HashMap<>();
        // Keys are the caller's sound numbers and values the sample IDs from load; SoundPool loads
        // asynchronously, so a play right after construction may be silent.
        spMap.put(1, sp.load(mContext, R.raw.button, 1)); // 按钮
        spMap.put(2, sp.load(mContext, R.raw.countdown, 1)); // 倒计时声音
        spMap.put(3, sp.load(mContext, R.raw.drawing, 1)); // 绘画
        spMap.put(4, sp.load(mContext, R.raw.eraser, 1)); // 橡皮擦
        spMap.put(5, sp.load(mContext, R.raw.fail, 1)); // 完成绘画失败
        spMap.put(6, sp.load(mContext, R.raw.paint, 1)); // 画笔
        spMap.put(7, sp.load(mContext, R.raw.prepare, 1)); // 准备
        spMap.put(8, sp.load(mContext, R.raw.success, 1)); // 完成绘画
    }

    public void playSounds(int sound, int loop) {
        AudioManager am = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: current volume 5 of maximum 15 gives 0.33 for both left and right channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // sound must be 1 to 8, since any other key gives null and unboxing it throws; loop 0
        // plays once and -1 repeats until stopped.
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, loop, 1);
    }

}
