/*
 * Sizes a dialog window to the width and height declared on the root of its content layout instead
 * of the theme's default window size. onCreate inflates getLayoutId against the content parent,
 * records the root's layout width and height, and sets it as content. show then applies those
 * values to the window and clears its background, after super.show().
 */
package com.tormevex.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 按内容布局声明的宽高显示的对话框
 */
abstract class WrapContentDialog(context: Context) : Dialog(context) {
    /**
     * Assigned only in onCreate; reading it earlier throws.
     */
    lateinit var mContentView: View
    var contentWidth: Int = FrameLayout.LayoutParams.WRAP_CONTENT
    var contentHeight: Int = FrameLayout.LayoutParams.WRAP_CONTENT

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = findViewById<ViewGroup>(android.R.id.content)
        val layoutId = getLayoutId()
        // Passing the parent with attach false lets the root's declared layout width and height
        // become its layout params without adding it yet.
        val view = layoutInflater.inflate(layoutId, rootView, false)

        mContentView = view

        contentWidth = mContentView.getLayoutParams().width
        contentHeight = mContentView.getLayoutParams().height
        setContentView(mContentView)
    }

    override fun show() {

        super.show()

        //Dialog中WindowManager.LayoutParams的宽高，有一个默认参数，根据主题而变化
        val layoutWindow = window
        // Transparent window background so only the content layout's own background shows around
        // the content.
        layoutWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = layoutWindow?.attributes
        layoutParams?.width = contentWidth
        layoutParams?.height = contentHeight
        layoutWindow?.setAttributes(layoutParams)
        val resetLayoutParams = layoutWindow?.attributes
        resetLayoutParams?.width = contentWidth
        resetLayoutParams?.height = contentHeight
        layoutWindow?.setAttributes(resetLayoutParams)
    }
}
