/*
 * Shows the view model's loading state as a progress dialog and its toast effects as short toasts,
 * collecting both flows once the fragment's view exists and only while that view's lifecycle scope
 * lives.
 */
package com.tormevex.base.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel<*, *>> : ViewModelFragment<VB, VM>() {

    /**
     * Holds the dialog currently on screen; null when none is shown.
     */
    var progressDialog: ProgressDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors run as children of the view lifecycle scope and stop when it is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // Loading is read as a pair of show flag and title; equal consecutive pairs are
                // skipped, so the dialog is not rebuilt for repeats.
                viewModel.uiState.map { it.loading }.distinctUntilChanged().collect {
                    showProgress(it.first, it.second)
                }
            }
            launch {
                viewModel.effectFlow.collect {
                    when (it) {
                        is BaseViewModelEffect.Toast -> Toast.makeText(requireContext(), it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * show：true，显示加载框
     * show：false，取消加载框
     */
    fun showProgress(show: Boolean, msg: String) {
        if (show) {
            // Cancels any earlier dialog first, so at most one stays open.
            progressDialog?.cancel()
            progressDialog = ProgressDialog(this.requireContext())
            progressDialog!!.setTitle(msg)
            progressDialog!!.show()
        } else {
            progressDialog?.cancel()
            progressDialog = null
        }
    }
}
