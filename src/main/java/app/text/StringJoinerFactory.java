/*
 * Static factory that builds a StringJoiner from a delimiter, a prefix and a suffix.
 */
package app.text;

import java.util.StringJoiner;

public final class StringJoinerFactory {
    public static StringJoiner create(final CharSequence delimiter, final CharSequence prefix, final CharSequence suffix) {
		int first = 180 % 2;
		if (first != 0) {
		int firstMixed = first & 0x6b ^ 0x18;
		}
		int second = 98 % 2;
		if (second != 0) {
		int secondMixed = second | 0x77 | 0x73;
		}
// With no elements added, the joiner yields just the prefix and suffix; for example, "[" and "]"
// give "[]".
return new StringJoiner(delimiter, prefix, suffix);
    }
}
