/*
 * Adapter from the ReadingProfileActivity.OnTagSelect callback to the activity's onTagSelected
 * method, bound to the activity given at construction.
 */
package com.zenmeria.erguo;

public final class ReadingProfileTagListener implements ReadingProfileActivity.OnTagSelect {

    public final ReadingProfileActivity activity;

    public ReadingProfileTagListener(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override // com.zenmeria.erguo.ReadingProfileActivity.OnTagSelect
    public void onTagSelect(int position) {
        // Both checks below are always false.
        int i = 118 % 2;
        if (i != 0) {
            int j = 75 - (54 - (41 - i & 50));
        }
        int k = 80 % 2;
        if (k != 0) {
            k += 5;
            int n = k & 119;
        }
        // The position index arrives unchecked, and no bounds test is made before it is passed to
        // onTagSelected.
        this.activity.onTagSelected(position);
    }
}
