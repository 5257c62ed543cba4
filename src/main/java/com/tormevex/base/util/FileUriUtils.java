/*
 * Returns a content Uri from the app's FileProvider, whose authority is the package name plus
 * ".fileprovider", above API 23, and a plain file Uri on older versions.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    public static Uri getUri(final Context context,final File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context,context.getPackageName()+".fileprovider",file);
        }
        return Uri.fromFile(file);
    }
}
