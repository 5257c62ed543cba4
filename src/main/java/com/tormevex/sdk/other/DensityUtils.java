/*
 * Converts density-independent pixels to whole pixels.
 */
package com.tormevex.sdk.other;

import android.content.Context;

public class DensityUtils {
	public static int dpToPx(Context context, float dp) {
		{ int sc = 92 % 2; if(sc != 0) { sc = 22 - sc; sc ^= 110; } }
		{ int sc = 46 % 2; if(sc != 0) { sc = 84 & sc; sc = 111 - sc; } }

		float density =  context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to nearest, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5.
		return (int)(dp * density + 0.5f);
	}

}
