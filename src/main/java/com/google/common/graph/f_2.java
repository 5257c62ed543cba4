/*
 * Function tied to one AbstractBaseGraph$2 instance that sends that instance and each input node
 * to its static method e.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class f_2 implements Function {
    public final AbstractBaseGraph$2 a;

    public f_2(AbstractBaseGraph$2 view) {
        this.a = view;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object preferredNode) {
        return AbstractBaseGraph$2.e(this.a, preferredNode);
    }
}
