/*
 * Exposes the main screen's views as public final fields, one per id-bearing view, so the activity
 * uses them without lookups. The concrete subclass finds the views and passes them to this
 * constructor in field order.
 */
package com.dalvavo.crazy.drawing.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public final ImageView musicBtn;
    public final ImageView myPaintings;
    public final TextView protocolBtn;
    public final ImageView rankingBtn;
    public final ImageView refreshNickName;
    public final ImageView startGameBtn;
    public final TextView userName;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView musicBtn, ImageView myPaintings, TextView protocolBtn, ImageView rankingBtn,
            ImageView refreshNickName, ImageView startGameBtn, TextView userName) {
        // The subclass passes 0 here, because the layout observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.musicBtn = musicBtn;
        this.myPaintings = myPaintings;
        this.protocolBtn = protocolBtn;
        this.rankingBtn = rankingBtn;
        this.refreshNickName = refreshNickName;
        this.startGameBtn = startGameBtn;
        this.userName = userName;
    }
}
