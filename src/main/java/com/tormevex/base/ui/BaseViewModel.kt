/*
 * Holds a subclass-defined screen state and effect stream, plus a shared loading flag and toast
 * channel, and exposes each one read-only. Subclasses give the first state through
 * createInitialState and write through mutableStateLazy and mutableEffectsLazy, while screens
 * collect the read-only flows.
 */
package com.tormevex.base.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 文件名: BaseViewModel
 * 功能描述: 带有 UI State 的基类 ViewModel，负责管理页面状态与副作用。
 * 逻辑说明: 提供 State/Effect 流与 Loading 管理方法，供子类注册事件。
 */
abstract class BaseViewModel<T : BaseUiState, E : BaseEffect> : ViewModel() {
    /**
     * 存 State 的流
     */
    val mutableStateLazy: MutableStateFlow<T> by lazy { mutableStateOf(this) }

    /**
     * 仅 ReadOnly 的 State
     */
    val stateLazy: StateFlow<T> by lazy { stateOf(this) }


    /**
     * 存 Effect 的流
     */
    val mutableEffectsLazy: MutableSharedFlow<E> by lazy { createEffectFlow<E>() }

    /**
     * 仅 ReadOnly 的 Effect
     */
    val effectsLazy: SharedFlow<E> by lazy { sharedEffectsOf(this) }


    /**
     * Loading 等公用状态
     */
    private val mutableUiState = MutableStateFlow<BaseViewModelUiState>(BaseViewModelUiState())
    val uiState: StateFlow<BaseViewModelUiState> = mutableUiState.asStateFlow()

    /**
     * 内部发射 ViewModel 级别 Effect 流
     */
    private val effectChannel =
        MutableSharedFlow<BaseViewModelEffect>()


    /**
     * 仅 ReadOnly 的 ViewModel Effect 流
     */
    val effectFlow: SharedFlow<BaseViewModelEffect> = effectChannel.asSharedFlow()



    /**
     * These factories back the lazy properties. mutableStateOf builds a new flow on each call, so
     * the lazy delegate is what keeps one shared state instance, created only on first access.
     */
    companion object {
        @JvmStatic
        fun <T : BaseUiState> mutableStateOf(viewModel: BaseViewModel<T, *>): MutableStateFlow<T> {
            return MutableStateFlow(viewModel.createInitialState())
        }

        @JvmStatic
        fun <T : BaseUiState> stateOf(viewModel: BaseViewModel<T, *>): StateFlow<T> =
            viewModel.mutableStateLazy.asStateFlow()

        @JvmStatic
        fun <E : BaseEffect> createEffectFlow(): MutableSharedFlow<E> = MutableSharedFlow()

        @JvmStatic
        fun <E : BaseEffect> sharedEffectsOf(viewModel: BaseViewModel<*, E>): SharedFlow<E> =
            viewModel.mutableEffectsLazy.asSharedFlow()
    }

    /**
     * 初始化 State
     */
    abstract fun createInitialState(): T

    /**
     * 带 Loading 的通用方法
     */
    suspend fun <R> runWithLoading(msg: String = "加载中", block: suspend CoroutineScope.() -> R): R {
        mutableUiState.update { it.copy(loading = true to msg) }
        try {
            // The block's receiver is viewModelScope, so coroutines it launches are not awaited
            // here, and loading clears as soon as the block itself returns.
            return viewModelScope.block()
        } finally {
            mutableUiState.update { it.copy(loading = false to "") }
        }
    }

    /**
     * 同步执行的带 Loading 方法
     */
    fun runWithLoading(block: () -> Unit, msg: String = "加载中") {
        // Block comes first to tell this overload apart from the suspending one. Since StateFlow
        // keeps only the latest value, a collector that does not run during block may see only the
        // reset state.
        mutableUiState.update { it.copy(loading = true to msg) }
        try {
            block()
        } finally {
            mutableUiState.update { it.copy(loading = false to "") }
        }
    }

    /**
     * ViewModel 通用 Toast 提示
     */
    suspend fun showToast(msg: String) {
        // The flow has no replay or buffer. With no collector the toast is dropped; otherwise emit
        // suspends until every collector has received it.
        effectChannel.emit(BaseViewModelEffect.Toast(msg))
    }


}
