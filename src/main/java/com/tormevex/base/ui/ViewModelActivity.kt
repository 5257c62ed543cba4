/*
 * Adds a ViewModel to the binding activity. The ViewModel class is read from the subclass's second
 * type argument, and the instance is fetched through ViewModelProvider in onCreate, after
 * super.onCreate has run.
 */
package com.tormevex.base.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class ViewModelActivity<VB : ViewBinding, VM : ViewModel> : DataBindingActivity<VB>() {

    /**
     * Assigned only when onCreate runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }

    open fun createViewModel(): VM {
        return ViewModelProvider(this).get(viewModelClass(this))
    }

    // The ViewModel class is the subclass's second type argument.
    fun viewModelClass(activity: ViewModelActivity<VB, VM>): Class<VM> {
        val type = activity.javaClass.genericSuperclass
        return (type as ParameterizedType).actualTypeArguments[1] as Class<VM>
    }

}
