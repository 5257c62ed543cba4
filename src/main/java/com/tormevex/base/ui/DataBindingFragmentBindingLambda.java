/*
 * Function0 bound to one DataBindingFragment. Each invoke passes that fragment to the static
 * DataBindingFragment.createBinding and returns its result, with no caching between calls.
 */
package com.tormevex.base.ui;

import kotlin.jvm.functions.Function0;

public final class DataBindingFragmentBindingLambda implements Function0 {
    public final DataBindingFragment fragment;

    public DataBindingFragmentBindingLambda(DataBindingFragment dataBindingFragment) {
        this.fragment = dataBindingFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i1 = 250 % 2;
        if (i1 != 0) {
            int i2 = (28 - (i1 & 103)) ^ 106;
        }
        int i3 = 152 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 44) & 119;
        }
        return DataBindingFragment.createBinding(this.fragment);
    }
}
