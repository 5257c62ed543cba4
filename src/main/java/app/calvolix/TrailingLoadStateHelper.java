/*
 * Static check for a trailing listener that never reads its argument, so every listener, null
 * included, passes.
 */
package app.calvolix;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class TrailingLoadStateHelper {
   // Default answer for the listener: always allowed
   public static boolean checkListener(TrailingLoadStateAdapter.OnTrailingListener listener) {
      return true;
   }
}
