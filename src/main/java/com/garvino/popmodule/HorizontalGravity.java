/*
 * Single-bit position flags, so several can be OR-combined into one int.
 */
package com.garvino.popmodule;

public interface HorizontalGravity {

    int LEFT = 1 << 5;//32
    int CENTER = 1 << 6;//64
    int RIGHT = 1 << 7;//128
    int TOP= 1 << 8;//256
    int BOTTOM = 1 << 9;//512
}
