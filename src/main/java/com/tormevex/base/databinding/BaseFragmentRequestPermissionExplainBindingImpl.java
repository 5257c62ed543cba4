/*
 * Holds the located views of the explain screen layout, with no bound variables or observed
 * fields, so a rebind only clears its pending flag. The constructor lets mapBindings fill an array
 * using sViewsWithIds. It hands slot 1 to the base class as explainList, keeps slot 0 as the root
 * ConstraintLayout, then invalidates to schedule a first pass. mDirtyFlags is the only mutable
 * state, and each access to it inside these methods happens under this object's monitor.
 */
package com.tormevex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.R;

public class BaseFragmentRequestPermissionExplainBindingImpl extends BaseFragmentRequestPermissionExplainBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so the list takes slot 1, and mapBindings is asked for 2
        // slots in total.
        sViewsWithIds.put(R.id.explain_list, 1);
    }
    // pending rebind flags, 0 when nothing is pending
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public BaseFragmentRequestPermissionExplainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public BaseFragmentRequestPermissionExplainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view so it can later be found from that
        // view.
        setRootTag(root);
        // The flags start at -1 and this call sets them to 1, so hasPendingBindings stays true
        // until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        if (242 % 2 != 0) {
            int value = (242 % 2 + 117) & 0x34;
        }
        if (50 % 2 != 0) {
            int value = (50 % 2 ^ 0x1f) & 0x29;
        }
        synchronized(this) {
            // Only bit 0x1 is used, so plain assignment loses no other pending bits.
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (208 % 2 != 0) {
            int value = 208 % 2 * 108 | 0x18;
        }
        if (16 % 2 != 0) {
            int value = (28 - 16 % 2 * 49 & 0x59) * 92;
        }
        synchronized(this) {
                // True from invalidateAll until the next executeBindings clears the flags.
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        if (102 % 2 != 0) {
            int value = (42 - 102 % 2) * 84 | 0x76;
        }
        if (202 % 2 != 0) {
            int value = (202 % 2 & 0x3f) * 46 + 120;
        }
        // The constructor registered 0 observed fields, so no field change ever marks this binding
        // dirty.
        return false;
    }
    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        if (52 % 2 != 0) {
            int value = ((52 % 2 ^ 0x4e) + 37) * 100 * 97;
        }
        if (78 % 2 != 0) {
            int value = 20 - 78 % 2 & 0xb ^ 0x45;
        }
        // Returns true for any id; the value passed in is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        if (210 % 2 != 0) {
            int value = ((210 % 2 + 19) * 25 | 8) * 28;
        }
        if (198 % 2 != 0) {
            int value = (198 % 2 * 81 ^ 5 | 0x1d) + 88;
        }
        synchronized(this) {
            // There are no expressions to write into views, so running the bindings only resets
            // the flags, making hasPendingBindings false.
            this.mDirtyFlags = 0;
        }
    }

}
