/*
 * Finds the main layout's views and hands them to the abstract binding, then runs an empty bind
 * cycle. A static table maps each view id to a slot in the array that mapBindings fills from the
 * inflated tree, and slot 0 holds the root layout. The private constructor casts each slot to its
 * field's type, so the table and the cast list have to agree. The dirty flag only records that a
 * rebind is pending, since no expressions are bound.
 */
package com.dalvavo.crazy.drawing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dalvavo.crazy.drawing.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are arbitrary but must match the indexes cast in the private constructor.
        // For example, the music button sits in slot 3, so bindings[3] becomes the first view
        // argument.
        sViewsWithIds.put(R.id.user_name, 1);
        sViewsWithIds.put(R.id.refresh_nick_name, 2);
        sViewsWithIds.put(R.id.music_btn, 3);
        sViewsWithIds.put(R.id.start_game_btn, 4);
        sViewsWithIds.put(R.id.my_paintings, 5);
        sViewsWithIds.put(R.id.ranking_btn, 6);
        sViewsWithIds.put(R.id.protocol_btn, 7);
    }

    // views
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the array size: slot 0 for the root plus the seven id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind, which runs the empty executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is used, as a single flag for the whole layout.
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
