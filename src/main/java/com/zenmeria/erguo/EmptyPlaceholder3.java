/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zenmeria.erguo;

public final class EmptyPlaceholder3 {
}
