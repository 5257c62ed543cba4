package com.tormevex.base.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 列表数据适配
 *
 * @param T 数据 Model
 * @param VB 布局 ViewBinding
 */
abstract class BaseListAdapter<T, VB : ViewBinding> : BaseAdapter<T, RecyclerView.ViewHolder>() {

    class ViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    open fun createBindingViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        return ViewHolder(inflateBinding(parent, this))
    }

    // Inflates VB through its static inflate method, taken from the adapter's second generic type argument
    fun inflateBinding(parent: ViewGroup, adapter: BaseListAdapter<T, VB>): VB {
        // This works only when the runtime class directly extends BaseListAdapter with concrete
        // type arguments. Index 1 is VB and index 0 is T.
        val type = (adapter.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        // Boolean::class.java is the primitive boolean, matching the binding's
        // inflate(LayoutInflater, ViewGroup, boolean).
        val m = (type as Class<*>).getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        // The receiver is null because inflate is static. Passing false leaves attaching the view
        // to RecyclerView.
        return m.invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(parent, viewType)
    }
}
