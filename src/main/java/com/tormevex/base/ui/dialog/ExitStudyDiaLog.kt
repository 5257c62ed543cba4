/*
 * Shows an exit dialog with a title, a message and three buttons whose labels the caller can set.
 * Each button's click goes through a companion method that runs the matching optional callback and
 * then dismisses the dialog, so each button both notifies and closes. onCreate inflates the views
 * and fills them from the constructor values.
 */
package com.tormevex.base.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tormevex.base.R

class ExitStudyDiaLog constructor(
    context: Context,
    val title: String = "",
    val msg: String = "",
    val cancelText: String = "取消",
    val okText: String = "放弃学习",
    val saveText: String = "保存进度",
    val cancelable: Boolean = true,
    val okCallback: (() -> Unit)? = null,
    val saveCallback: (() -> Unit)? = null,
    val cancelCallback: (() -> Unit)? = null
) : WrapContentDialog(context) {
    override fun getLayoutId() = R.layout.dialog_exit_study
    private lateinit var contentView: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit_study, null, false)
        setContentView(contentView)
        // Cancelling with the back button or an outside touch does not go through notifyCancel, so
        // cancelCallback does not run from this path.
        setCancelable(cancelable)
        contentView.findViewById<TextView>(R.id.title).text = title
        contentView.findViewById<TextView>(R.id.msg).text = msg


        contentView.findViewById<TextView>(R.id.tv_cancel).apply {
            text = cancelText
            setOnClickListener { onCancelClick(this@ExitStudyDiaLog, it) }
        }

        contentView.findViewById<TextView>(R.id.tv_ok).apply {
            text = okText
            setOnClickListener { onOkClick(this@ExitStudyDiaLog, it) }
        }

        contentView.findViewById<TextView>(R.id.tv_save).apply {
            text = saveText
            setOnClickListener { onSaveClick(this@ExitStudyDiaLog, it) }

        }

    }


    companion object {

        @JvmStatic
        fun onCancelClick(log: ExitStudyDiaLog,v:View){
            notifyCancel(log,v)
        }

        @JvmStatic
        fun onSaveClick(log: ExitStudyDiaLog,v:View){
            notifySave(log,v)
        }

        @JvmStatic
        fun onOkClick(log: ExitStudyDiaLog,v:View){
            notifyOk(log,v)
        }

        @JvmStatic
        fun notifyOk(log: ExitStudyDiaLog,it: View){
            // The callback runs before dismiss, so the dialog is still showing while it runs; if
            // the callback is null, the dialog simply closes.
            log?.okCallback?.invoke()
            log.dismiss()
        }

        @JvmStatic
        fun notifySave(log: ExitStudyDiaLog,it: View){
            log?.saveCallback?.invoke()
            log.dismiss()
        }

        @JvmStatic
        fun notifyCancel(log: ExitStudyDiaLog,it:View){
            log?.cancelCallback?.invoke()
            log.dismiss()
        }
    }
}
