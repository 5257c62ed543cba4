/*
 * Implements the weekly good book item binding. mapBindings fills a five-slot array with the root
 * ConstraintLayout at slot 0 and the mainimage, igVipFlag, ig_listen_book and title views at slots
 * 1 to 4, and the constructor reorders them into the parent's fields. Nothing is data-bound:
 * invalidateAll sets a dirty flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each under this object's lock.
 */
package com.zenmeria.erguo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

public class LazyreadWeeklyGoodBookItemBindingImpl extends LazyreadWeeklyGoodBookItemBinding  {

    // Included layouts

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * -1 sets every bit, so the binding counts as pending until executeBindings first runs.
     */
    public long dirtyFlags = -1L;

    // Maps view ids to their slots in the bindings array
    static {
        viewIdMap.put(R.id.mainimage, 1);
        // Slot numbers are fixed by these entries: for example, R.id.ig_listen_book lands in slot
        // 3 and becomes listenBookImage.
        viewIdMap.put(R.id.igVipFlag, 2);
        viewIdMap.put(R.id.ig_listen_book, 3);
        viewIdMap.put(R.id.title, 4);
    }

    public LazyreadWeeklyGoodBookItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 for the root plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        int m0 = 194 % 2;
        if (m0 != 0) {
            int i = 89 - m0 * 101;
        }
        int m1 = 76 % 2;
        if (m1 != 0) {
            int i = (m1 ^ 0x5e) * 79;
        }
        synchronized (this)  {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts any variable id and returns true without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        int m0 = 200 % 2;
        if (m0 != 0) {
            int i = (m0 | 0x49) & 0x5a;
        }
        int m1 = 168 % 2;
        if (m1 != 0) {
            int i = m1 | 0x46 | 0x32;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        int m0 = 140 % 2;
        if (m0 != 0) {
            int i = (m0 | 0x50) + 11;
        }
        int m1 = 214 % 2;
        if (m1 != 0) {
            int i = ((m1 ^ 0xb) & 0x35 & 0x61) + 73;
        }
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No observables are registered, so a field change never triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        int m0 = 54 % 2;
        if (m0 != 0) {
            int i = (m0 | 0x60) & 0x5d;
        }
        int m1 = 108 % 2;
        if (m1 != 0) {
            int i = ((24 - m1 | 0x2c) ^ 0x11) + 116;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        int m0 = 72 % 2;
        if (m0 != 0) {
            int i = (41 - (m0 ^ 0x1a)) * 91;
        }
        int m1 = 200 % 2;
        if (m1 != 0) {
            int i = 40 - (m1 | 0x27) & 0x4e & 0x5a;
        }
        // Only resets the flag, and the views keep whatever the layout set.
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }

    public LazyreadWeeklyGoodBookItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order rather than slot order: 0 for the root, then
        // 3, 2 and 1 for the images, then 4 for the title.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            );
        // rootLayout was set by the parent constructor above, so its tag can be cleared here.
        // setRootTag then records this binding on root, and invalidateAll requests the first
        // rebind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
