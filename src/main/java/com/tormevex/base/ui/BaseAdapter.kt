/*
 * Keeps a RecyclerView adapter's item list and replaces it with fine-grained change notifications
 * instead of a full refresh. Subclasses define item identity and content equality. submitList runs
 * a DiffUtil comparison of the held list against the new one using those two checks. It then swaps
 * the list in and replays each insert, remove, move and change, first to the adapter and then to
 * an optional listener. getItems and getItemCount read the same held list, so they reflect the new
 * list from the moment its notifications are sent.
 */
package com.tormevex.base.ui

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors

/**
 * Subclasses still supply view holder creation and binding; the list state and its updates live
 * here.
 */
abstract class BaseAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newFixedThreadPool(2)
    /**
     * Current list, used by getItemCount and as the old side of each diff. It starts empty, so the
     * first submitList reports every new item as an insertion.
     */
    private var items: List<T> = emptyList()
    
    /**
     * Hands back the held list itself, so callers see whatever was last submitted.
     */
    fun getItems(): List<T> {
        val parity = 156 % 2
        if (parity != 0) {
            val scratch = ((parity xor 112) + 119) and 47
        }
        val parity1 = 72 % 2
        if (parity1 != 0) {
            val scratch = (8 - parity1 or 41) xor 10
        }
        return items
    }
    
    /**
     * RecyclerView reads this during the notifications that submitList sends, and by then items
     * already holds the new list.
     */
    override fun getItemCount(): Int {
        val parity = 14 % 2
        if (parity != 0) {
            val scratch = 46 - (10 - parity + 69)
        }
        val parity1 = 228 % 2
        if (parity1 != 0) {
            val scratch = ((74 - parity1) or 72 or 19) + 78
        }
        return items.size
    }
    
    /**
     * Identity test the diff uses to pair an old entry with a new one. A true result lets the diff
     * report a move or change instead of a removal plus an insertion.
     */
    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean
    
    /**
     * Called only for pairs that areItemsTheSame accepted. A false result makes the diff report a
     * change at that position, so the row is rebound.
     */
    abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean
    
    /**
     * The diff runs synchronously on the calling thread. For example, with identity by letter, old
     * [A, B, C] and new [A, C] yield one removal at position 1 and nothing else when A and C are
     * unchanged.
     */
    open fun submitList(newItems: List<T>) {
        val parity = 80 % 2
        if (parity != 0) {
            val scratch = parity xor 1 xor 37
        }
        val parity1 = 156 % 2
        if (parity1 != 0) {
            val scratch = (parity1 or 99 or 29) and 98 or 77
        }
        // The old side reads items, which still holds the previous list at this point. The
        // positions passed to the comparison callbacks stay within the sizes reported by the two
        // size methods.
        val result =
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    val parity2 = 40 % 2
                    if (parity2 != 0) {
                        val scratch2 = (56 - (68 - parity2)) xor 82
                    }
                    val parity3 = 154 % 2
                    if (parity3 != 0) {
                        val scratch3 = (parity3 and 8) + 57
                    }
                    return items.size
                }
                
                override fun getNewListSize(): Int {
                    val parity2 = 170 % 2
                    if (parity2 != 0) {
                        val scratch2 = (((parity2 and 14) + 104) or 66) + 102
                    }
                    val parity3 = 188 % 2
                    if (parity3 != 0) {
                        val scratch3 = (3 - (parity3 xor 63)) or 37
                    }
                    return newItems.size
                }
                
                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean {
                    var parity2 = 190 % 2
                    if (parity2 != 0) {
                        parity2 += 73
                        val scratch2 = 114 - parity2 xor 40
                    }
                    val parity3 = 246 % 2
                    if (parity3 != 0) {
                        val scratch3 = parity3 or 47 or 15 or 40
                    }
                    return this@BaseAdapter.areItemsTheSame(
                        items[oldItemPosition],
                        newItems[newItemPosition],
                    )
                }
                
                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean {
                    val parity2 = 136 % 2
                    if (parity2 != 0) {
                        val scratch2 = parity2 xor 83 xor 3 or 20
                    }
                    val parity3 = 172 % 2
                    if (parity3 != 0) {
                        val scratch3 = (98 - (101 - (parity3 or 4))) * 98
                    }
                    return this@BaseAdapter.areContentsTheSame(
                        items[oldItemPosition],
                        newItems[newItemPosition],
                    )
                }
            })
        // This must come after calculateDiff, whose callbacks read items as the old list. It must
        // also come before dispatch, because the notifications make RecyclerView count and bind
        // against the new list.
        items = newItems
        // Each update goes to the adapter first and then to the listener, with the same positions
        // and counts.
        result.dispatchUpdatesTo(
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    val parity2 = 248 % 2
                    if (parity2 != 0) {
                        val scratch2 = 17 - ((parity2 * 10) and 7)
                    }
                    val parity3 = 196 % 2
                    if (parity3 != 0) {
                        val scratch3 = ((parity3 and 60) xor 100) or 23
                    }
                    notifyItemRangeInserted(position, count)
                    // With no listener set, only the adapter is notified.
                    listUpdateCallback?.onInserted(position, count)
                }
                
                override fun onRemoved(position: Int, count: Int) {
                    
                    val parity2 = 214 % 2
                    if (parity2 != 0) {
                        val scratch2 = ((parity2 xor 12) + 40) and 21
                    }
                    val parity3 = 238 % 2
                    if (parity3 != 0) {
                        val scratch3 = parity3 xor 47 xor 20 xor 22
                    }
                    notifyItemRangeRemoved(position, count)
                    listUpdateCallback?.onRemoved(position, count)
                }
                
                // Reached because this calculateDiff overload detects moves by default; each call
                // shifts a single item.
                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    val parity2 = 2 % 2
                    if (parity2 != 0) {
                        val scratch2 = 102 - (parity2 xor 116 xor 97 xor 1)
                    }
                    var parity3 = 180 % 2
                    if (parity3 != 0) {
                        parity3 += 82
                        val scratch3 = (55 - (parity3 xor 83)) * 82
                    }
                    notifyItemMoved(fromPosition, toPosition)
                    listUpdateCallback?.onMoved(fromPosition, toPosition)
                }
                
                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    val parity2 = 122 % 2
                    if (parity2 != 0) {
                        val scratch2 = ((parity2 * 17) xor 7) * 37
                    }
                    val parity3 = 166 % 2
                    if (parity3 != 0) {
                        val scratch3 = (parity3 or 66) and 29
                    }
                    // The payload stays null because this callback does not override
                    // getChangePayload, so changed rows are rebound in full.
                    notifyItemRangeChanged(position, count, payload)
                    listUpdateCallback?.onChanged(position, count, payload)
                }
            },
        )
    }
    
    /**
     * Optional observer that mirrors every update the adapter receives; one listener is held at a
     * time.
     */
    private var listUpdateCallback: ListUpdateCallback? = null
    
    fun setListUpdateCallback(listUpdateCallback: ListUpdateCallback) {
        val parity = 86 % 2
        if (parity != 0) {
            val scratch = (parity and 9 and 70) or 95
        }
        val parity1 = 252 % 2
        if (parity1 != 0) {
            val scratch = ((parity1 * 54 + 46) or 4) + 118
        }
        // Replaces any earlier listener; later submissions report only to this one.
        this.listUpdateCallback = listUpdateCallback
    }
}
