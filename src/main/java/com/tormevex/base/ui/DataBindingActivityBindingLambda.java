/*
 * Function0 bound to one DataBindingActivity. Each invoke passes that activity to the static
 * DataBindingActivity.createBinding and returns whatever it yields. Nothing is cached, so repeated
 * calls rerun that method.
 */
package com.tormevex.base.ui;

import kotlin.jvm.functions.Function0;

public final class DataBindingActivityBindingLambda implements Function0 {
    public final DataBindingActivity activity;

    public DataBindingActivityBindingLambda(DataBindingActivity dataBindingActivity) {
        this.activity = dataBindingActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i1 = 26 % 2;
        if (i1 != 0) {
            i1 += 30;
            int i2 = i1 & 96;
        }
        int i3 = 170 % 2;
        if (i3 != 0) {
            i3 += 44;
            int i4 = (117 - i3) & 11 & 117;
        }
        return DataBindingActivity.createBinding(this.activity);
    }
}
