/*
 * Finds the drawing game layout's twenty id-bearing views and passes them to the abstract binding.
 * A static table maps each view id to a slot in the array that mapBindings fills from the inflated
 * tree, with slot 0 holding the root RelativeLayout. Constructor arguments follow the parent's
 * field order, while slots follow the table, so the two orders differ and each cast names its
 * slot. Adding a view means a new table entry, a larger array size and a new cast in the matching
 * argument position. No expressions are bound; the dirty flag only marks a pending empty rebind.
 */
package com.dalvavo.crazy.drawing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dalvavo.crazy.drawing.R;

public class ActivityPaletteBindingImpl extends ActivityPaletteBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 20 without gaps. For example, palette takes slot 8 and is cast to the
        // drawing board type.
        sViewsWithIds.put(R.id.game_start_lay, 1);
        sViewsWithIds.put(R.id.quest_number, 2);
        sViewsWithIds.put(R.id.quest_count_down, 3);
        sViewsWithIds.put(R.id.game_middle_lay, 4);
        sViewsWithIds.put(R.id.quest_name, 5);
        sViewsWithIds.put(R.id.quest_answer, 6);
        sViewsWithIds.put(R.id.game_palette_lay, 7);
        sViewsWithIds.put(R.id.palette, 8);
        sViewsWithIds.put(R.id.answer_success_img, 9);
        sViewsWithIds.put(R.id.back_btn, 10);
        sViewsWithIds.put(R.id.home_btn, 11);
        sViewsWithIds.put(R.id.eraser_btn, 12);
        sViewsWithIds.put(R.id.ad_cont, 13);
        sViewsWithIds.put(R.id.game_end_lay, 14);
        sViewsWithIds.put(R.id.quest_answer_lay, 15);
        sViewsWithIds.put(R.id.answer_ok_number, 16);
        sViewsWithIds.put(R.id.bottom_lay, 17);
        sViewsWithIds.put(R.id.play_agin, 18);
        sViewsWithIds.put(R.id.save_img_btn, 19);
        sViewsWithIds.put(R.id.share_img_btn, 20);
    }

    // views
    private final android.widget.RelativeLayout mboundView0;

    public ActivityPaletteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 21 is slot 0 for the root plus the twenty views in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private ActivityPaletteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in field order: ad_cont is first though it holds slot 13, and
        // answer_ok_number follows from slot 16.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (com.dalvavo.crazy.drawing.customview.palette.PaletteView) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            );
        // Slot 0 is the root, which has no table entry, so it is cast to the layout's outer type.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit stands for the whole layout; it is cleared when executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Nothing is bound by expression; the activity sets the views itself.
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
