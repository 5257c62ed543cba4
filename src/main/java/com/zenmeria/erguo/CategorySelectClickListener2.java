/*
 * Click listener bound to one CategorySelectSheet; each click is passed, with the clicked View, to
 * the static CategorySelectSheet.submitSelection, and the listener itself holds no selection
 * state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class CategorySelectClickListener2 implements View.OnClickListener {
    public final CategorySelectSheet sheet;

    public CategorySelectClickListener2(CategorySelectSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        int i = 12 % 2;
        if (i != 0) {
            int i2 = (i ^ 0x3e) * 28;
        }
        int i3 = 30 % 2;
        if (i3 != 0) {
            int i4 = (i3 ^ 0xd) & 0xd;
        }
        CategorySelectSheet.submitSelection(sheet, view);
    }
}
