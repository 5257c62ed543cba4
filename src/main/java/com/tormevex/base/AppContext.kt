/*
 * Gives Kotlin code a top-level application value and Java callers a static application() method,
 * both reading ETApplication's instance on every access.
 */
package com.tormevex.base

import android.app.Application
import java.io.File

/** The running application, as the library's Kotlin code reaches it (set by ETApplication.init). */
val application: Application
    get() = ETApplication.getInstance()

/**
 * JvmName is needed because the property's getter already compiles to getApplication; two such
 * methods would clash.
 */
@JvmName("application")
fun getApplication(): Application = application

/** Paths shared by the library. */
object Constant {
    /** Scratch files of this run; ExternalTempDirUtilKt empties the folder when the last activity closes. */
    val cleanOnExitDir: String
        get() = File(application.cacheDir, "clean_on_exit").path
}
