/*
 * Wraps createWxApi as a Kotlin Function0, so code that takes a no-argument function gets whatever
 * createWxApi builds on each invoke.
 */
package app.wxapi;

import com.tormevex.wxsdk.WXApiHolderKt;

import kotlin.jvm.functions.Function0;

public final class WXApiInvoker implements Function0 {
    @Override
    public final Object invoke() {
        int i = 68 % 2;
        if (i != 0) {
            int i1 = ((i | 61) ^ 83) * 43 & 110;
        }
        int i1 = 174 % 2;
        if (i1 != 0) {
            i1 += 39;
            int i2 = i1 + 89;
        }
        return WXApiHolderKt.createWxApi();
    }
}
