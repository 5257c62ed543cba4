/*
 * Annotation holding arrow position constants, kept only in source. Each value is one
 * HorizontalGravity bit (32 to 512) plus one of 1, 2, 4, 8 or 16.
 */
package com.garvino.popmodule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ArrowGravity {

    int ARROW_LEFT=65;
    int ARROW_CENTER=129;
    int ARROW_TOP_START=257;
    int ARROW_RIGHT_START=34;
    int ARROW_BOTTOM_END=514;
    int ARROW_LEFT_CENTER=36;
    int ARROW_TOP_CENTER=516;
    int ARROW_RIGHT_CENTER=40;
    int ARROW_BOTTOM_CENTER_END=520;
    int ARROW_BOTTOM_CENTER_START=80;
    int ARROW_BOTTOM_START=144;
    int ARROW_TOP_END=272;
}
