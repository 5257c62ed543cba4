/*
 * Fills a confirm dialog's title, message and two buttons from constructor strings and reports the
 * user's choice as a Boolean. The base class's onCreate inflates getLayoutId first, then bindViews
 * looks up views through the four open id getters, so a subclass can swap the layout and ids. Each
 * button click sets a dismiss listener before dismissing, so the result listener runs after the
 * dialog closes: true for positive, false for negative.
 */
package com.tormevex.base.ui.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.IdRes

import com.tormevex.base.R

/**
 * 容纳 Title/Message Content View 的默认实现
 */
open class SimpleConfirmDialog(
    context: Context,
    val title: String = "",
    val msg: String = "",
    val negativeText: String = "取消",
    val positiveText: String = "确认"
) : WrapContentDialog(context) {
    /**
     * Null until setResultListener is called, and then no result is reported; it is read when the
     * dialog is dismissed, so it can be set any time before a click.
     */
    private var resultListener: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.base_dialog_simple_confirm
    }

    @IdRes
    open fun getTitleId(): Int {
        return R.id.title
    }

    @IdRes
    open fun getMessageId(): Int {
        return R.id.msg
    }

    @IdRes
    open fun getNegativeId(): Int {
        return R.id.negative
    }

    @IdRes
    open fun getPositiveId(): Int {
        return R.id.positive
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindViews()
    }

    /**
     * A lookup returns null when the layout lacks that id, and the ?. calls then skip that view.
     */
    private fun bindViews() {
        val titleView = findViewById<TextView>(getTitleId())
        val messageView = findViewById<TextView>(getMessageId())
        val negativeView = findViewById<TextView>(getNegativeId())
        val positiveView = findViewById<TextView>(getPositiveId())

        titleView?.text = title
        messageView?.text = msg
        negativeView?.text = negativeText
        positiveView?.text = positiveText

        // 关闭对话框后再把选择结果通知给监听者
        negativeView?.setOnClickListener {
            // Replaces any dismiss listener set earlier on this dialog, including one set by
            // outside code.
            setOnDismissListener {
                resultListener?.invoke(false)
            }
            dismiss()
        }
        positiveView?.setOnClickListener {
            setOnDismissListener {
                resultListener?.invoke(true)
            }
            dismiss()
        }
    }

    fun setResultListener(listener: (positive: Boolean) -> Unit) {
        this.resultListener = listener
    }
}
