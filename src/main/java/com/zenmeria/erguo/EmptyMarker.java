/*
 * A final class declaring no members of its own.
 */
package com.zenmeria.erguo;

public final class EmptyMarker {}
