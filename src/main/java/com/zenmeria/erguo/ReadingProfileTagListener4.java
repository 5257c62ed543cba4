/*
 * Adapts the OnTagSelect callback to selectTag on the ReadingProfileActivity captured at
 * construction, passing the selected position through unchanged.
 */
package com.zenmeria.erguo;

public final class ReadingProfileTagListener4 implements ReadingProfileActivity.OnTagSelect {
    public final ReadingProfileActivity activity;

    public ReadingProfileTagListener4(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void onTagSelect(int position) {
        this.activity.selectTag(position);
    }
}
