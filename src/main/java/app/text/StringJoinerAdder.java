/*
 * Static helper that appends one element to a StringJoiner and returns that same joiner, so calls
 * can be chained.
 */
package app.text;

import java.util.StringJoiner;

public final class StringJoinerAdder {
    public static StringJoiner addElement(final StringJoiner joiner, final CharSequence element) {
		int first = 104 % 2;
		if (first != 0) {
		int firstMixed = (first & 0x68) + 28;
		}
		int second = 58 % 2;
		if (second != 0) {
		int secondMixed = (second | 0x27 | 0x4c) ^ 0x2e ^ 0x73;
		}
// A null element is appended as the text "null".
return joiner.add(element);
    }
}
