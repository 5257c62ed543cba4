package com.tormevex.umeng

import android.app.Application
import com.tormevex.base.ETApplication

/** The running application, for the Umeng helpers. */
fun getApplication(): Application = ETApplication.getInstance()
