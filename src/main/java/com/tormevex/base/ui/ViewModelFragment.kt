/*
 * Fragment version of the ViewModel base. The ViewModel class is taken by reflection from the
 * subclass's second type argument and fetched from a ViewModelProvider scoped to this fragment.
 */
package com.tormevex.base.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class ViewModelFragment<VB : ViewBinding, VM : ViewModel> : DataBindingFragment<VB>() {

    open lateinit var viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned only after the view exists, so reading viewModel in onCreateView or earlier
        // throws UninitializedPropertyAccessException.
        viewModel = createViewModel()
    }

    open fun createViewModel(): VM {
        return ViewModelProvider(this).get(viewModelClass(this))
    }

    // The ViewModel class is the subclass's second type argument.
    fun viewModelClass(fragment: ViewModelFragment<VB, VM>): Class<VM> {
        val type = fragment.javaClass.genericSuperclass
        return (type as ParameterizedType).actualTypeArguments[1] as Class<VM>
    }

}
