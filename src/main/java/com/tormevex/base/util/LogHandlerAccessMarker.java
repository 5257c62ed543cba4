/*
 * Empty final class with no fields or methods of its own.
 */
package com.tormevex.base.util;

public final class LogHandlerAccessMarker {
}
