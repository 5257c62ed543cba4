/*
 * Static wrapper over Collectors.toMap that takes a merge function for duplicate keys and a
 * supplier for the map, so duplicate keys are merged instead of throwing.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class f_2 {
    public static Collector a(Function function, Function function2, BinaryOperator binaryOperator, Supplier supplier) {
        return Collectors.toMap(function, function2, binaryOperator, supplier);
    }
}
