/*
 * Callback that reports a click on an item by its position.
 */
package com.zenmeria.erguo;

public interface OnItemClickListener {

    void onItemClick(int position);
}
