/*
 * Class with no fields or behavior beyond a public no-argument constructor.
 */
package com.zenmeria.erguo.util;

public final class EmptyHolder {

    public EmptyHolder() {
    }

}
