/*
 * Exposes the painting details screen's views as public final fields: navigation buttons, the
 * painting image, its quest name, the user name and the save and share buttons. The concrete
 * subclass finds the views and passes them in field order.
 */
package com.dalvavo.crazy.drawing.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPaintingDetailsBinding extends ViewDataBinding {

    public final ImageView backBtn;
    public final ImageView homeBtn;
    public final ImageView painting;
    public final TextView questName;
    public final ImageView saveImgBtn;
    public final ImageView shareImgBtn;
    public final TextView userName;

    protected ActivityPaintingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backBtn, ImageView homeBtn, ImageView painting, TextView questName,
            ImageView saveImgBtn, ImageView shareImgBtn, TextView userName) {
        // The local field count is forwarded to the base class; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.homeBtn = homeBtn;
        this.painting = painting;
        this.questName = questName;
        this.saveImgBtn = saveImgBtn;
        this.shareImgBtn = shareImgBtn;
        this.userName = userName;
    }
}
