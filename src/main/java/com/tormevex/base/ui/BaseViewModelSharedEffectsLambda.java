/*
 * Function0 that captures one BaseViewModel at construction and, on each invoke, returns
 * BaseViewModel.sharedEffectsOf for that captured instance. Nothing is cached, so every call runs
 * the static method again.
 */
package com.tormevex.base.ui;

import kotlin.jvm.functions.Function0;

public final class BaseViewModelSharedEffectsLambda implements Function0 {
    public final BaseViewModel viewModel;

    public BaseViewModelSharedEffectsLambda(BaseViewModel baseViewModel) {
        this.viewModel = baseViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i1 = 58 % 2;
        if (i1 != 0) {
            int i2 = (53 - (i1 ^ 36)) | 9;
        }
        int i3 = 212 % 2;
        if (i3 != 0) {
            int i4 = 71 - ((i3 | 43) + 54);
        }
        return BaseViewModel.sharedEffectsOf(this.viewModel);
    }
}
