/*
 * Default answers for a multi-item listener: both handles overloads say false, payload binding
 * falls back to onBind, and the holder hooks do nothing.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * 默认返回 false
 */
fun BaseMultiItemAdapter.OnMultiItemAdapterListener<*, *>.handles(viewType: Int): Boolean {
    // False for any viewType, so no view type counts as handled.
    return false
}

/**
 * 忽略 payloads，直接走普通绑定
 */
fun <T, V : RecyclerView.ViewHolder> BaseMultiItemAdapter.OnMultiItemAdapterListener<T, V>.bindWithPayloads(
    holder: V,
    position: Int,
    item: T?,
    payloads: List<Any>
) {
    // Payloads are dropped, so even a partial update rebinds the whole item, which may be null.
    onBind(holder, position, item)
}

/**
 * 默认返回 false
 */
fun BaseMultiItemAdapter.OnMultiItemAdapterListener<*, *>.handles(holder: RecyclerView.ViewHolder): Boolean {
    return false
}

/**
 * 默认不做处理
 */
fun BaseMultiItemAdapter.OnMultiItemAdapterListener<*, *>.attachHolder(holder: RecyclerView.ViewHolder) {
}

/**
 * 默认不做处理
 */
fun BaseMultiItemAdapter.OnMultiItemAdapterListener<*, *>.detachHolder(holder: RecyclerView.ViewHolder) {
}

/**
 * 默认不做处理
 */
fun BaseMultiItemAdapter.OnMultiItemAdapterListener<*, *>.recycleHolder(holder: RecyclerView.ViewHolder) {
}
