package com.dalvavo.crazy.drawing.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

public class AnimatorUtil {

    /**
     * Spins the view about its centre as a view Animation, so clearAnimation() stops it.
     * repeatCount -1 (INFINITE) spins until stopped.
     */
    public static void rotate(View v, float fromDegrees, float toDegrees, int repeatCount, long duration) {
        // Pivot 0.5 of the view's own size on both axes is its centre.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        v.startAnimation(animation);
    }

    /**
     * Scales the view from its current scale to scaleX/scaleY, overshooting with the given tension.
     */
    public static void scaleXY(View view, long duration, float scaleX, float scaleY, float tension) {
        // With one value, each property animates from its current value to the target.
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", scaleX);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(duration);
        // Higher tension overshoots further past the target before settling.
        set.setInterpolator(new OvershootInterpolator(tension));
        set.start();
    }

    /**
     * Shakes the view sideways: translationX swings between -distance and distance, cycles times.
     */
    public static void translationX(View view, float cycles, long duration, float distance, int repeatCount, int repeatMode) {
        // CycleInterpolator outputs sin(2π·cycles·t), scaled by distance. With cycles 3 and
        // distance 10, the view swings between -10 and 10 three times and ends at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, distance);
        animator.setInterpolator(new CycleInterpolator(cycles));
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        animator.start();
    }
}
