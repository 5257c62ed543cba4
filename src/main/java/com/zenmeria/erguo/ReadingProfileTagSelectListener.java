/*
 * OnTagSelect adapter that forwards each selected tag value to handleTagSelect on the activity
 * captured at construction.
 */
package com.zenmeria.erguo;

public final class ReadingProfileTagSelectListener implements ReadingProfileActivity.OnTagSelect {
   public final ReadingProfileActivity activity;

   public ReadingProfileTagSelectListener(ReadingProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onTagSelect(int tag) {
      this.activity.handleTagSelect(tag);
   }
}
