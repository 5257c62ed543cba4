/*
 * Supplier that wraps one value and hands it to AbstractNetwork.e whenever get is called.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class m_2 implements Supplier {
    public final Object a;

    public m_2(Object value) {
        this.a = value;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        return AbstractNetwork.e(this.a);
    }
}
