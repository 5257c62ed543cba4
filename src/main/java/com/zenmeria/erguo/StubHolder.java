/*
 * Declares an empty final class with no members or behavior.
 */
package com.zenmeria.erguo;

public final class StubHolder {
}
