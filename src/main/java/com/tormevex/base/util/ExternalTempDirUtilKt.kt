/*
 * Empties the clean-on-exit directory at startup and again when the last Activity is destroyed.
 * Live activities are counted through lifecycle callbacks registered on the application.
 * initTempDirCleanup needs to run once, before any Activity is created; otherwise earlier
 * activities are never counted. Calling it twice registers two callbacks, which doubles every
 * change to the count.
 */
package com.tormevex.base.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tormevex.base.Constant
import com.tormevex.base.application
import java.io.File

// 活跃Activity计数
var activeActivityCount = 0

fun initTempDirCleanup() {
    // 清理临时目录
    val dirTemp = File(Constant.cleanOnExitDir)
    if (!dirTemp.exists()) {
        dirTemp.mkdir()
    }
    // listFiles returns null when the path is not a directory, and orEmpty treats that case as
    // empty.
    if (dirTemp.listFiles().orEmpty().isNotEmpty()) {
        File(Constant.cleanOnExitDir).deleteRecursively()
        dirTemp.mkdir()
    }

    // 注册Activity生命周期回调
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activeActivityCount++
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(
            activity: Activity, outState: Bundle
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            activeActivityCount--

            // 当所有Activity都销毁时清理临时文件
            if (activeActivityCount == 0 && !activity.isChangingConfigurations) {
                // Any failure during deletion is swallowed. The directory is not recreated here;
                // that only happens on the next startup.
                runCatching {
                    val dir = File(Constant.cleanOnExitDir)
                    dir.deleteRecursively()
                }
            }
        }
    })
}
