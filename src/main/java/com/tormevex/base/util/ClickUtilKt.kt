/*
 * Throttles clicks by storing the time of the last accepted click as a Long tag on the target
 * view, and running the action only when at least delayMillis have passed since then. The two set
 * extensions pass the view, the delay and the callback into listener objects. The two perform
 * functions do the time check, and the conditional one first drops the click whenever its
 * condition returns true. Because the timestamp lives on targetView rather than clickedView,
 * clicks from several views that share one target share one throttle window.
 */
@file:JvmName("ClickUtilKt")

package com.tormevex.base.util

import android.view.View
import com.tormevex.base.R

/**
 * 节流防抖点击工具类，用于防止快速连续点击事件
 */

// 自定义标签ID，用于存储上次点击时间
private val lastClickTimeTag: Int = R.id.base_tag_view_last_click_time

/**
 * 为View设置带节流防抖功能的点击监听器
 * @param delayMillis 点击间隔时间（毫秒）
 * @param listener 点击事件回调
 */
fun View.setThrottledClickListener(
    delayMillis: Long = 500L,
    listener: (clickedView: View) -> Unit
) {
    val self = this
    setOnClickListener(ThrottledClickListener(self, delayMillis, listener))
}

/**
 * 为 View 设置「有条件」的节流防抖点击：
 * - 当 performClickCondition(被点击的View) 返回 true 时，忽略本次点击；
 * - 否则根据 lastClickTimeTag 检查距离上一次点击是否超过 delayMillis，
 *   只有满足间隔时才执行点击并更新 lastClickTimeTag；否则忽略。
 */
fun View.setConditionalClickListener(
    delayMillis: Long = 1000L, performClickCondition: (View) -> Boolean, listener: (clickedView: View) -> Unit
) {
    val self = this
    setOnClickListener(DelayedClickListener(performClickCondition, self, delayMillis, listener))
}

/**
 * 执行节流防抖点击
 */
fun performThrottledClick(targetView: View, delayMillis: Long, action: (View) -> Unit, clickedView: View) {
    // A missing or non-Long tag counts as 0, so the first click always passes.
    val lastClickTime = (targetView.getTag(lastClickTimeTag)) as? Long ?: 0L
    val currentTime = System.currentTimeMillis()
    // Example with delay 500 and last 1000: a click at 1400 gives 400 and is ignored, while a
    // click at 1500 runs. The time is stored before the action, so a click fired from inside the
    // action is throttled.
    if (delayMillis <= currentTime - lastClickTime) {
        targetView.setTag(lastClickTimeTag, currentTime)
        action(clickedView)
    }
}

/**
 * 执行带条件的节流防抖点击
 */
fun performConditionalThrottledClick(
    condition: (View) -> Boolean, targetView: View, delayMillis: Long, action: (View) -> Unit, clickedView: View
) {
    // A true condition returns early without touching the tag, so ignored clicks do not restart
    // the window.
    if (!condition(clickedView)) {
        val lastClickTime = (targetView.getTag(lastClickTimeTag)) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        if (delayMillis <= currentTime - lastClickTime) {
            targetView.setTag(lastClickTimeTag, currentTime)
            action(clickedView)
        }
    }
}
