package com.tormevex.base.ui

/**
 * 文件名: BaseViewModelUiState
 * 功能描述: 共用的 Loading 状态封装。
 * 逻辑说明: 使用 Pair 表达是否加载及消息。
 */
data class BaseViewModelUiState(
    val loading: Pair<Boolean, String> = false to ""

)
