/*
 * Static wrapper over Collectors.collectingAndThen that runs the given collector, then applies the
 * function to its result.
 */
package com.google.common.collect;

import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class e_2 {
    public static Collector a(Collector collector, Function function) {
        return Collectors.collectingAndThen(collector, function);
    }
}
