/*
 * Holds the concrete binding for a search result row. The constructor lets
 * ViewDataBinding.mapBindings collect the root ConstraintLayout and the cover, title and
 * description views into a four-slot array, then hands them to the parent binding's fields. No
 * variables or observable fields take part, so the rebind cycle only moves dirtyFlags:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is still set. The two-argument constructor runs the array constructor, which
 * ends by calling invalidateAll.
 */
package com.zenmeria.erguo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenmeria.erguo.R;

public class ItemCollectionSearchResultBindingImpl extends ItemCollectionSearchResultBinding  {

    // Included layouts

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Three entries fill slots 1 to 3, and slot 0 is left for the root layout, which is why
     * mapBindings is asked for four slots.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings sets it to zero.
     */
    public long dirtyFlags = -1L;

    // Maps view ids to their slots in the bindings array
    static {
        viewIdMap.put(R.id.cover, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.description, 3);
    }

    public ItemCollectionSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        int m0 = 232 % 2;
        if (m0 != 0) {
            int i = 29 - m0 * 108 ^ 0x65 | 0x22;
        }
        int m1 = 188 % 2;
        if (m1 != 0) {
            int i = m1 ^ 0x69 ^ 0xa;
        }
        synchronized (this)  {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Ignores both arguments and reports true for any variable id, because this layout binds no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        int m0 = 58 % 2;
        if (m0 != 0) {
            int i = 29 - (8 - (80 - m0 & 0x34));
        }
        int m1 = 228 % 2;
        if (m1 != 0) {
            int i = m1 * 62 + 22 | 0x2d;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        int m0 = 66 % 2;
        if (m0 != 0) {
            m0 += 78;
            int i = (m0 | 0x35) ^ 2;
        }
        int m1 = 200 % 2;
        if (m1 != 0) {
            int i = 21 - m1 ^ 0x74 ^ 0x5b;
        }
        synchronized(this) {
            // Set under the same lock that executeBindings uses to clear it, so the nonzero value
            // keeps hasPendingBindings true until the requested rebind pass runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * With zero local observable fields, no field change is acted on, and returning false means no
     * rebind is requested.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int m0 = 160 % 2;
        if (m0 != 0) {
            int i = (79 - m0) * 22;
        }
        int m1 = 28 % 2;
        if (m1 != 0) {
            int i = ((m1 ^ 0x47 ^ 0x52) + 60) * 53;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        int m0 = 200 % 2;
        if (m0 != 0) {
            int i = (m0 ^ 0x2c) & 0x6c;
        }
        int m1 = 244 % 2;
        if (m1 != 0) {
            int i = (m1 | 0x70) + 4;
        }
        // Only the flag is cleared and no view values are written, because nothing is bound to
        // these views.
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }

    public ItemCollectionSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the viewIdMap slots: 1 cover, 2 title, 0 root, 3 description. A mismatch
        // fails with ClassCastException.
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            );
        // Clears the tag that mapBindings relied on to find the root and records this binding on
        // the root view, then invalidateAll schedules the first executeBindings.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
