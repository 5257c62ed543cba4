/*
 * Declares an empty final class with no fields or methods.
 */
package com.tormevex.base.http;

public final class UnusedPlaceholder {
}
