/*
 * Static forwarding helpers for SetMultimap; each takes the multimap as its first argument, calls
 * one of its methods with the remaining arguments and returns the result typed as Collection.
 */
package com.google.common.collect;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

import javax.annotation.CheckForNull;

public final class o3 {
    public static Collection a(SetMultimap setMultimap) {
        int i = 252 % 2;
        if (i != 0) {
            int j = ((i ^ 0x5c) & 0x54) * 17;
        }
        int j = 106 % 2;
        if (j != 0) {
            int k = 30 - j & 9 & 0x50;
        }
        return setMultimap.entries();
    }

    public static Collection b(SetMultimap setMultimap, @ParametricNullness Object obj) {
        int i = 204 % 2;
        if (i != 0) {
            int j = 106 - ((i ^ 0x20) + 72);
        }
        int j = 214 % 2;
        if (j != 0) {
            int k = (j | 0x1f) & 0x42;
        }
        return setMultimap.get(obj);
    }

    @CanIgnoreReturnValue
    public static Collection c(SetMultimap setMultimap, @CheckForNull Object obj) {
        int i = 40 % 2;
        if (i != 0) {
            i += 61;
            int j = 86 - i;
        }
        int j = 202 % 2;
        if (j != 0) {
            int k = (92 - j & 0x59 ^ 0x6e) * 11;
        }
        return setMultimap.removeAll(obj);
    }

    /**
     * Replaces every value stored under obj with those from iterable; replaceValues returns the
     * previous values, which callers may ignore.
     */
    @CanIgnoreReturnValue
    public static Collection d(SetMultimap setMultimap, @ParametricNullness Object obj, Iterable iterable) {
        int i = 204 % 2;
        if (i != 0) {
            int j = ((i ^ 4) + 102 | 0x2e) + 24;
        }
        int j = 78 % 2;
        if (j != 0) {
            int k = 24 - (j ^ 0x16) * 40 & 0x4d;
        }
        return setMultimap.replaceValues(obj, iterable);
    }
}
