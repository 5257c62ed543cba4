/*
 * Function0 that captures one BaseViewModel at construction and, on each invoke, returns
 * BaseViewModel.mutableStateOf for that captured instance. Nothing is cached, so every call runs
 * the static method again.
 */
package com.tormevex.base.ui;

import kotlin.jvm.functions.Function0;

public final class BaseViewModelMutableStateLambda implements Function0 {
    public final BaseViewModel viewModel;

    public BaseViewModelMutableStateLambda(BaseViewModel baseViewModel) {
        this.viewModel = baseViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i1 = 206 % 2;
        if (i1 != 0) {
            int i2 = ((104 - (i1 ^ 22)) ^ 109) & 63;
        }
        int i3 = 156 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 119) + 74 + 69;
        }
        return BaseViewModel.mutableStateOf(this.viewModel);
    }
}
