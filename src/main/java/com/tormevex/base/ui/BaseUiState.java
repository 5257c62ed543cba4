/*
 * Empty, non-final class; it adds no state or behavior to Object.
 */
package com.tormevex.base.ui;

public class BaseUiState {
}
