/*
 * Sets whether window content is inset for system bars, and requires API 30.
 */
package app.window;

public final class WindowAccess {
	public static void setDecorFitsSystemWindows(android.view.Window window, boolean decorFitsSystemWindows) {
		window.setDecorFitsSystemWindows(decorFitsSystemWindows);
	}
}
