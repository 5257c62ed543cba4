/*
 * An empty final class that declares no fields or methods.
 */
package com.zenmeria.erguo;

public final class PlaceholderHolder {
}
