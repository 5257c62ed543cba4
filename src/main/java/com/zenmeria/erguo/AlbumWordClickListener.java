/*
 * Binds one word to a click: each click calls the static AlbumWordAdapter.onItemClick with the
 * adapter, the word fixed at construction, and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumWordClickListener implements View.OnClickListener {
    public final AlbumWordAdapter adapter;
    public final String word;

    public AlbumWordClickListener(AlbumWordAdapter adapter, String word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public final void onClick(View v) {
        AlbumWordAdapter.onItemClick(adapter, word, v);
    }
}
