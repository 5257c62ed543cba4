/*
 * Gives a fragment subclass a view binding with no per-class code: the binding class is read from
 * the subclass's generic type argument, and its static inflate method is called by reflection. The
 * binding is built on first read, normally from onCreateView, which returns its root, and the same
 * instance is reused after that.
 */
package com.tormevex.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class DataBindingFragment<VB : ViewBinding> : Fragment() {

    private val bindingLazy: Lazy<VB>

    open val binding: VB
        get() = bindingLazy.value

    companion object {
        @JvmStatic
        fun <VB : ViewBinding> createBinding(fragment: DataBindingFragment<VB>): VB {
            return fragment.inflateViewBinding(fragment)
        }
    }

    init {
        // The lambda runs on the first read of binding only; it needs layoutInflater, so reading
        // binding before the fragment is attached fails.
        bindingLazy = lazy { createBinding(this) }
    }

    // The binding class is the subclass's first type argument; its static inflate method is called reflectively.
    fun inflateViewBinding(fragment: DataBindingFragment<VB>): VB {
        val type = fragment.javaClass.genericSuperclass
        // The subclass must extend this class directly with a concrete binding type, such as
        // DataBindingFragment<FragmentHomeBinding>, or these casts throw.
        val cls = (type as ParameterizedType).actualTypeArguments[0] as Class<VB>
        val method = cls.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
        return method.invoke(null, layoutInflater, null, false) as VB
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
