/*
 * Function tied to one AbstractBaseGraph$2 instance that sends that instance and each input node
 * to its static method h.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class e_2 implements Function {
    public final AbstractBaseGraph$2 a;

    public e_2(AbstractBaseGraph$2 view) {
        this.a = view;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object preferredNode) {
        return AbstractBaseGraph$2.h(this.a, preferredNode);
    }
}
