/*
 * Exposes the paintings list screen's views as public final fields: a home button, a user name,
 * two loading texts and a RecyclerView. The subclass finds and passes them.
 */
package com.dalvavo.crazy.drawing.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityMyPaintingsBinding extends ViewDataBinding {

    public final ImageView homeBtn;
    public final TextView initLoadingText;
    public final TextView loadingText;
    public final RecyclerView paintingList;
    public final TextView userName;

    protected ActivityMyPaintingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView homeBtn, TextView initLoadingText, TextView loadingText, RecyclerView paintingList,
            TextView userName) {
        // The local field count goes to the base class; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.homeBtn = homeBtn;
        this.initLoadingText = initLoadingText;
        this.loadingText = loadingText;
        this.paintingList = paintingList;
        this.userName = userName;
    }
}
