/*
 * A final class with no fields, methods or explicit constructor.
 */
package com.zenmeria.erguo;

public final class EmptyStub2 {
}
