/*
 * Wraps Optional.ofNullable, so a null argument yields an empty Optional instead of an exception.
 */
package com.google.common.collect;

import java.util.Optional;

public final class i3 {
    public static Optional a(Object t) {
        return Optional.ofNullable(t);
    }
}
