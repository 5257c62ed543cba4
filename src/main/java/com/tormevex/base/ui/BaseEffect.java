/*
 * Empty, non-final class declaring no fields or methods of its own.
 */
package com.tormevex.base.ui;

public class BaseEffect {
}
