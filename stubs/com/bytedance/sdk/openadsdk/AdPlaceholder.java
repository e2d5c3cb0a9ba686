// Stand-in for the ad SDK: the view every ad shows, a coloured "广告" box with one corner control (skip or close);
// it reports its first attach to a window (the ad is seen), its detach, taps on the box and on the control.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class AdPlaceholder extends FrameLayout {
    /** Interaction type reported with shows and clicks: the placeholder behaves as a plain web-page ad. */
    static final int INTERACTION_TYPE = 2;

    private boolean shown;

    AdPlaceholder(Context context, String corner) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView control = new TextView(context);
        control.setText(corner);
        control.setPadding(16, 8, 16, 8);
        control.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCorner();
            }
        });
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    abstract void onShown();

    abstract void onTap();

    abstract void onCorner();

    void onHidden() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            onShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onHidden();
    }
}
