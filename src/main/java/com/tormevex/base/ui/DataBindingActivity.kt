/*
 * Builds an activity's view binding by reflection from the binding type given as its generic
 * argument, then sets the binding's root as the content view in onCreate.
 */
package com.tormevex.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.tormevex.base.ETActivity
import java.lang.reflect.ParameterizedType

/**
 * 文件名: DataBindingActivity
 * 功能描述: ViewBinding的基类
 * 逻辑说明: 通过反射调用泛型参数中 ViewBinding 类的 inflate 方法创建绑定。
 */
abstract class DataBindingActivity<VB : ViewBinding> : ETActivity() {

    open val binding: VB by lazy { createBinding(this) }

    companion object {
        @JvmStatic
        fun <VB : ViewBinding> createBinding(activity: DataBindingActivity<VB>): VB = activity.inflateViewBinding(activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun inflateViewBinding(activity: DataBindingActivity<VB>): VB {
        // Reads the first type argument of the direct superclass, so the concrete activity must
        // itself extend DataBindingActivity<SomeBinding>; an intermediate generic class breaks
        // these casts.
        val type = (activity.javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<VB>
        val inflateMethod = type.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        // The receiver is null because inflate is static. There is no parent and false is passed,
        // since setContentView attaches the root.
        return inflateMethod.invoke(null, layoutInflater, null, false) as VB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
