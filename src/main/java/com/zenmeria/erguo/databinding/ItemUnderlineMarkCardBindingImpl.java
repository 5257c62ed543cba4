/*
 * Implements the underline mark card binding. mapBindings gathers the root LinearLayout at slot 0
 * and the title, check and title2 views at slots 1 to 3, and the constructor routes the three
 * child views to the parent's fields while keeping the root itself in rootLayout. Because no
 * variables or observable fields are bound, the binding lifecycle reduces to a dirty flag:
 * invalidateAll sets it and requests a rebind, and the later executeBindings clears it.
 */
package com.zenmeria.erguo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

public class ItemUnderlineMarkCardBindingImpl extends ItemUnderlineMarkCardBinding  {

    // Included layouts

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * All bits are set at construction, so hasPendingBindings is true before the first bind pass.
     */
    public long dirtyFlags = -1L;

    /**
     * Only this subclass holds the root LinearLayout, because the parent type exposes just the
     * three child views.
     */
    @NonNull
    public final LinearLayout rootLayout;

    // Maps view ids to their slots in the bindings array
    static {
        viewIdMap.put(R.id.title, 1);
        // Slot 2 becomes checkView, which the parent types only as View, so the check view may be
        // any View subclass.
        viewIdMap.put(R.id.check, 2);
        viewIdMap.put(R.id.title2, 3);
    }

    /**
     * Requests four slots: one for the root and three for the mapped ids.
     */
    public ItemUnderlineMarkCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        int m0 = 176 % 2;
        if (m0 != 0) {
            m0 += 83;
            int i = 78 - m0 & 0x55 ^ 0x77;
        }
        int m1 = 40 % 2;
        if (m1 != 0) {
            m1 += 108;
            int i = 76 - (50 - m1 + 29);
        }
        synchronized (this)  {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true for any id without storing the value, so no variable reaches the views.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        int m0 = 44 % 2;
        if (m0 != 0) {
            int i = 117 - (m0 | 0x45) * 91;
        }
        int m1 = 74 % 2;
        if (m1 != 0) {
            int i = ((m1 | 0x66) & 0x45) * 110;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        int m0 = 32 % 2;
        if (m0 != 0) {
            int i = m0 & 0x6c ^ 0x6a ^ 0x6e;
        }
        int m1 = 114 % 2;
        if (m1 != 0) {
            m1 += 114;
            int i = m1 + 22;
        }
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Always returns false: with a local field count of zero there is nothing observed whose
     * change could require a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int m0 = 34 % 2;
        if (m0 != 0) {
            int i = (47 - m0 | 0x17) + 16;
        }
        int m1 = 204 % 2;
        if (m1 != 0) {
            int i = (m1 * 13 * 73 | 6) + 84;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        int m0 = 198 % 2;
        if (m0 != 0) {
            int i = 36 - (m0 ^ 0x12);
        }
        int m1 = 136 % 2;
        if (m1 != 0) {
            int i = (m1 * 105 + 116 | 0xd) ^ 0x46;
        }
        // Clearing the flag is the whole bind pass, since no expression writes to a view.
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }

    public ItemUnderlineMarkCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects check, title, subtitle in that order, so slot 2 goes first and
        // R.id.title2 in slot 3 ends up as subtitleView.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used and records this binding on the root, then
        // invalidateAll marks the binding dirty and requests the first rebind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
