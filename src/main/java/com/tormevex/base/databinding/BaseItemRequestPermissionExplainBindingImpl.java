/*
 * Holds the located title and explain views of one permission-explain row. Like the screen
 * binding, it has no variables or observed fields, so a rebind only clears its pending flag. The
 * constructor fills a three-slot array via mapBindings: slot 0 is the root ConstraintLayout, slot
 * 1 is title, slot 2 is explain. It passes those to the base constructor, then invalidates to
 * schedule a first pass. mDirtyFlags is the only mutable state and is read and written under this
 * object's monitor.
 */
package com.tormevex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormevex.base.R;

public class BaseItemRequestPermissionExplainBindingImpl extends BaseItemRequestPermissionExplainBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow view order after the root at slot 0: title is 1 and explain is 2, so
        // mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.explain, 2);
    }
    // pending rebind flags, 0 when nothing is pending
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public BaseItemRequestPermissionExplainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public BaseItemRequestPermissionExplainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes explain before title, so slot 2 goes first and slot 1 second.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the row's root view so the binding can be recovered from that
        // view.
        setRootTag(root);
        // Moves the flags from their initial -1 to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        if (206 % 2 != 0) {
            int value = 206 % 2 * 111 ^ 0x12;
        }
        if (12 % 2 != 0) {
            int value = 12 % 2 + 117 | 0x20 | 0x56;
        }
        synchronized(this) {
            // Bit 0x1 is the only flag this binding uses.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (90 % 2 != 0) {
            int value = 47 - (58 - 90 % 2 + 43);
        }
        if (134 % 2 != 0) {
            int value = (134 % 2 * 5 ^ 0x3c) * 95 * 75;
        }
        synchronized(this) {
                // Non-zero from invalidateAll until executeBindings runs.
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        if (234 % 2 != 0) {
            int value = 234 % 2 & 0x40 & 0x15 & 0x29 ^ 0x6d;
        }
        if (176 % 2 != 0) {
            int value = 59 - (110 - (176 % 2 + 40));
        }
        // With 0 observed fields registered there is nothing whose change could dirty this
        // binding.
        return false;
    }
    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        if (250 % 2 != 0) {
            int value = 250 % 2 + 86 + 89 & 0x57 & 0x6d;
        }
        if (90 % 2 != 0) {
            int value = 90 % 2 + 18 | 0x10;
        }
        // Accepts any variable id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        if (14 % 2 != 0) {
            int value = (14 % 2 ^ 0x20) * 59 | 0x3e;
        }
        if (140 % 2 != 0) {
            int value = 140 % 2 * 14 * 94;
        }
        synchronized(this) {
            // No expressions are bound, so executing only resets the flags to 0.
            this.mDirtyFlags = 0;
        }
    }

}
