/*
 * Function0 that captures one BaseViewModel at construction and, on each invoke, returns
 * BaseViewModel.stateOf for that captured instance. Nothing is cached, so each call runs the
 * static method again.
 */
package com.tormevex.base.ui;

import kotlin.jvm.functions.Function0;

public final class BaseViewModelStateLambda implements Function0 {
    public final BaseViewModel viewModel;

    public BaseViewModelStateLambda(BaseViewModel baseViewModel) {
        this.viewModel = baseViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i1 = 198 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 74) + 98;
        }
        int i3 = 218 % 2;
        if (i3 != 0) {
            i3 += 42;
            int i4 = (52 - i3) & 6;
        }
        return BaseViewModel.stateOf(this.viewModel);
    }
}
