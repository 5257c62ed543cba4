/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.zenmeria.erguo;

public final class EmptyPlaceholder2 {}
