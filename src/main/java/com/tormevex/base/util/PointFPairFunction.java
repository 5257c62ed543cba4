/*
 * Two-argument function that casts both arguments to PointF and returns BitmapUtilKt.distance of
 * them.
 */
package com.tormevex.base.util;

import android.graphics.PointF;

import kotlin.jvm.functions.Function2;

public final class PointFPairFunction implements Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return BitmapUtilKt.distance((PointF) first, (PointF) second);
    }
}
