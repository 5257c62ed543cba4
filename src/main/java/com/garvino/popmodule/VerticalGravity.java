/*
 * Each vertical gravity flag is a distinct single bit, so flags can be OR-ed together.
 */
package com.garvino.popmodule;

public interface VerticalGravity {
    int TOP = 1;

    int BOTTOM = 2;

    int CENTER_VERTICAL = 4;

    int FILL_VERTICAL = 8;

    int BASELINE = 16;
}
