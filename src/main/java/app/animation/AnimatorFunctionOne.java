/*
 * Kotlin one-argument function that casts its argument to Animator and returns AnimatorKt.b's
 * result; a non-Animator argument throws ClassCastException.
 */
package app.animation;

import android.animation.Animator;

import androidx.core.animation.AnimatorKt;

import kotlin.jvm.functions.Function1;

public final class AnimatorFunctionOne implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AnimatorKt.b((Animator) obj);
    }
}
