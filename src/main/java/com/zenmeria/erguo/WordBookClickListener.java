/*
 * Click handler bound to one adapter and one BookItem. Each click passes both, with the clicked
 * view, to WordBookAdapter.onStudyClick, so the book is fixed when the listener is created.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.BookItem;

public final class WordBookClickListener implements View.OnClickListener {
   public final WordBookAdapter adapter;
   public final BookItem book;

   public WordBookClickListener(WordBookAdapter adapter, BookItem book) {
      this.adapter = adapter;
      this.book = book;
   }

   @Override
   public final void onClick(View view) {
      WordBookAdapter.onStudyClick(this.adapter, this.book, view);
   }
}
