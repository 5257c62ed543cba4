/*
 * Stateless Function0 whose invoke call returns the result of the static
 * BaseViewModel.createEffectFlow; it takes no input and captures nothing.
 */
package com.tormevex.base.ui;

import kotlin.jvm.functions.Function0;

public final class BaseViewModelEffectFlowLambda implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i1 = 210 % 2;
        if (i1 != 0) {
            int i2 = (((i1 ^ 114) + 47) ^ 90) | 15;
        }
        int i3 = 158 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 36 | 32) + 19;
        }
        return BaseViewModel.createEffectFlow();
    }
}
