/*
 * Finds the views of dialog_confirm_back by id in one pass over the tree, hands them to the
 * parent's fields, and keeps a dirty-flag word that drives the data binding rebind cycle. The
 * layout declares no variables or observable fields, so there is nothing to push into the views.
 * Construction calls invalidateAll, which marks the binding dirty and schedules a rebind. The
 * framework then runs executeBindings, which clears the flag, after which hasPendingBindings
 * reports false.
 */
package com.zenmeria.erguo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogConfirmBackBindingImpl extends DialogConfirmBackBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root,
        // so ids start at 1 and an array of 16 covers slots 0 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zenmeria.erguo.R.id.top_title, 1);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.vip_info, 2);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.group_authority, 3);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_no_ad, 4);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_all_reading, 5);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_respect_sign, 6);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_read_bold, 7);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_read_blur, 8);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_difficult_sentence_analysis, 9);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_rich_interpretation, 10);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_unlock_answer, 11);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_voice_person, 12);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.ll_ai_group, 13);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.cancel, 14);
        sViewsWithIds.put(com.zenmeria.erguo.R.id.continue_pay, 15);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogConfirmBackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings searches root for views whose ids are in sViewsWithIds and stores each in
        // its slot; sIncludes is null because the layout includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public DialogConfirmBackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast and passed in the parent's parameter order. For example, R.id.cancel
        // is slot 14, so bindings[14] becomes cancelButton, and slot 3 becomes groupAuthority.
        // Renumbering a slot without changing this list would give a field the wrong view or throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag on the root view; setRootTag then records this binding on root so
        // a later bind or getBinding call can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer set every bit before the constructor body ran; this
                // narrows the flags to bit 0, the only flag used.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole rebind, because no expressions are bound to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
