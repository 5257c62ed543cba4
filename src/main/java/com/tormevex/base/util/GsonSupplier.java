/*
 * Function0 with no captured state whose invoke returns GsonUtil.getGson().
 */
package com.tormevex.base.util;

import kotlin.jvm.functions.Function0;

public final class GsonSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return GsonUtil.getGson();
    }
}
