/*
 * Builds a title-less dialog from a layout. Its underlined link opens the given url in the
 * web-view screen, and its close control dismisses the dialog.
 */
package com.dalvavo.crazy.drawing.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvavo.crazy.drawing.R;
import com.dalvavo.crazy.drawing.activity.WebViewActivity;

/**
 * The user-agreement dialog: its link opens the agreement page, its button closes it.
 */
public class ProtocolDialog extends Dialog {

    public ProtocolDialog(final Context context, final String url) {
        super(context);
        // Has to run before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol);

        TextView link = findViewById(R.id.protocol_link);
        // ORs the underline flag into the paint's current flags, so flags already set, such as
        // anti-aliasing, are kept.
        link.getPaint().setFlags(link.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context the dialog was built with, captured as final, to open the page.
                WebViewActivity.goWebviewActivity(context, url);
            }
        });
        findViewById(R.id.protocol_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
