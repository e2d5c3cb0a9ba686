/*
 * Base for the app's screens. Each activity is registered with AtyContainer in onCreate and
 * removed again in finish(), and resume and pause are reported to ByteDance's AppLog. onStart and
 * onStop add nothing beyond the superclass.
 */
package com.dalvavo.crazy.drawing.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.applog.AppLog;
import com.dalvavo.crazy.drawing.util.DebugUtil;

public class BaseActivity extends AppCompatActivity {

    private final String TAG = "BaseActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugUtil.d(TAG, "--BaseActivity-onCreate--------");
        super.onCreate(savedInstanceState);
        // This is paired with removeActivity in finish(); onDestroy only logs and does not remove
        // the activity.
        AtyContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugUtil.d(TAG, "--BaseActivity-onResume--------");
        // AppLog.onResume and AppLog.onPause are called in matching lifecycle callbacks, so every
        // subclass reports both without its own code.
        AppLog.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugUtil.d(TAG, "--BaseActivity-onPause--------");
        AppLog.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        DebugUtil.d(TAG, "--BaseActivity-onDestroy--------" + "Activity=" + getLocalClassName());
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        DebugUtil.d(TAG, "--BaseActivity-finish--------" + "Activity=" + getLocalClassName());
        AtyContainer.getInstance().removeActivity(this);
    }
}
