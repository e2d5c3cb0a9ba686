/*
 * Exposes the drawing game screen's views as public final fields. These are the start, middle,
 * palette and end sections, the quest texts and countdown, the drawing board, and the buttons and
 * ad container. The concrete subclass finds each view and passes it in this constructor's
 * alphabetical field order.
 */
package com.dalvavo.crazy.drawing.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.dalvavo.crazy.drawing.customview.palette.PaletteView;

public abstract class ActivityPaletteBinding extends ViewDataBinding {

    public final FrameLayout adCont;
    public final TextView answerOkNumber;
    public final ImageView answerSuccessImg;
    public final ImageView backBtn;
    public final LinearLayout bottomLay;
    public final ImageView eraserBtn;
    public final RelativeLayout gameEndLay;
    public final LinearLayout gameMiddleLay;
    public final LinearLayout gamePaletteLay;
    public final LinearLayout gameStartLay;
    public final ImageView homeBtn;
    /**
     * Typed as the custom drawing board, so callers reach its drawing and point-recording methods
     * without a cast.
     */
    public final PaletteView palette;
    public final ImageView playAgin;
    public final TextView questAnswer;
    public final LinearLayout questAnswerLay;
    public final TextView questCountDown;
    public final TextView questName;
    public final TextView questNumber;
    public final ImageView saveImgBtn;
    public final ImageView shareImgBtn;

    protected ActivityPaletteBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout adCont, TextView answerOkNumber, ImageView answerSuccessImg, ImageView backBtn,
            LinearLayout bottomLay, ImageView eraserBtn, RelativeLayout gameEndLay,
            LinearLayout gameMiddleLay, LinearLayout gamePaletteLay, LinearLayout gameStartLay,
            ImageView homeBtn, PaletteView palette, ImageView playAgin, TextView questAnswer,
            LinearLayout questAnswerLay, TextView questCountDown, TextView questName, TextView questNumber,
            ImageView saveImgBtn, ImageView shareImgBtn) {
        // The subclass passes 0, since the layout observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.adCont = adCont;
        this.answerOkNumber = answerOkNumber;
        this.answerSuccessImg = answerSuccessImg;
        this.backBtn = backBtn;
        this.bottomLay = bottomLay;
        this.eraserBtn = eraserBtn;
        this.gameEndLay = gameEndLay;
        this.gameMiddleLay = gameMiddleLay;
        this.gamePaletteLay = gamePaletteLay;
        this.gameStartLay = gameStartLay;
        this.homeBtn = homeBtn;
        this.palette = palette;
        this.playAgin = playAgin;
        this.questAnswer = questAnswer;
        this.questAnswerLay = questAnswerLay;
        this.questCountDown = questCountDown;
        this.questName = questName;
        this.questNumber = questNumber;
        this.saveImgBtn = saveImgBtn;
        this.shareImgBtn = shareImgBtn;
    }
}
