/*
 * Has no fields or methods; its only constructor is the implicit public no-argument one.
 */
package com.zenmeria.erguo;

public final class EmptyPlaceholder {
}
