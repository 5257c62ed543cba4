/*
 * Binds one BookItem to a click: each click calls WordBookAdapter.onBookClick with the adapter,
 * the book captured at construction and the view. A recycled row view needs a fresh listener, or
 * clicks still report the earlier book.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.BookItem;

public final /* synthetic */ class WordBookAdapterClickListener implements View.OnClickListener {
    public final /* synthetic */ WordBookAdapter adapter;
    public final /* synthetic */ BookItem book;

    public /* synthetic */ WordBookAdapterClickListener(WordBookAdapter wordBookAdapter, BookItem bookItem) {
        this.adapter = wordBookAdapter;
        this.book = bookItem;
    }

    @Override
    public final void onClick(View view) {
        WordBookAdapter.onBookClick(this.adapter, this.book, view);
    }
}
