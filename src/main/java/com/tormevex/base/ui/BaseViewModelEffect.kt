package com.tormevex.base.ui

/**
 * Shares BaseEffect with page effects; emitted through effectFlow rather than effectsLazy.
 */
sealed class BaseViewModelEffect : BaseEffect() {
    /**
     * 文件名: BaseViewModelEffect
     * 功能描述: 页面级别通用副作用。
     */
    data class Toast(val msg: String) : BaseViewModelEffect()
}
