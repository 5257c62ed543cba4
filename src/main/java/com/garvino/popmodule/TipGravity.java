/*
 * Source-only annotation of int constants, each the sum of one position bit and one
 * VerticalGravity bit, so masking recovers both parts, e.g. BELOW_CENTER 68 = 64 + 4.
 */
package com.garvino.popmodule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Each value combines a position bit (32, 64, 128, 256, 512) with a VerticalGravity bit (1, 2, 4, 8, 16).
@Retention(RetentionPolicy.SOURCE)
public @interface TipGravity {

    int ABOVE_TOP = 33;
    int BELOW_TOP = 65;
    int LEFT_TOP = 129;
    int RIGHT_TOP = 257;
    int OVERLAP_TOP = 513;

    int ABOVE_BOTTOM = 34;
    int BELOW_BOTTOM = 66;
    int LEFT_BOTTOM = 130;
    int RIGHT_BOTTOM = 258;
    int OVERLAP_BOTTOM = 514;

    int ABOVE_CENTER = 36;

    int BELOW_CENTER = 68;

    int LEFT_CENTER = 132;

    int RIGHT_CENTER = 260;

    int OVERLAP_CENTER = 516;


    int ABOVE_FILL = 40;

    int BELOW_FILL = 72;

    int LEFT_FILL = 136;

    int RIGHT_FILL = 264;

    int OVERLAP_FILL = 520;

    /**
     * The END group uses the 16 bit, the value VerticalGravity names BASELINE, e.g. ABOVE_END 48 =
     * 32 + 16.
     */
    int ABOVE_END = 48;


    int BELOW_END = 80;


    int LEFT_END = 144;


    int RIGHT_END = 272;

    int OVERLAP_END = 528;

}
