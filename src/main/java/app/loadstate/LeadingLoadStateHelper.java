package app.loadstate;

import com.chad.library.adapter4.loadState.leading.LeadingLoadStateAdapter;

public final class LeadingLoadStateHelper {
   // Default answer for the listener: always allowed
   public static boolean checkListener(LeadingLoadStateAdapter.OnLeadingListener listener) {
      return true;
   }
}
