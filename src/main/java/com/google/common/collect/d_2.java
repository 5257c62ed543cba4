/*
 * Static wrapper over Collector.of that passes the supplier, accumulator, combiner and
 * characteristics straight through, with no finisher, so the container itself is the result.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Supplier;
import java.util.stream.Collector;

public final class d_2 {
    public static Collector a(Supplier supplier, BiConsumer biConsumer, BinaryOperator binaryOperator, Collector.Characteristics[] characteristicsArr) {
        return Collector.of(supplier, biConsumer, binaryOperator, characteristicsArr);
    }
}
