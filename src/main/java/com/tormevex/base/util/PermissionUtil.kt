/*
 * Checks runtime permission state and opens this app's system settings page, with each check
 * defined on Activity or Context and repeated on Fragment by handing off to the host activity or
 * context. A permission counts as permanently denied when it is not granted and the system no
 * longer offers a rationale for it. The list checks call the single-permission checks in order and
 * stop at the first result that settles the answer. The Fragment forms that use requireActivity or
 * requireContext throw if the fragment is detached, while the Fragment form of openAppSettings
 * then does nothing.
 */
package com.tormevex.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Activity / Context 与 Fragment 各一份扩展。 */

fun Activity.anyPermissionPermanentlyDenied(permissions: List<String>): Boolean {
    if (permissions.isEmpty()) return false
    for (permission in permissions) {
        if (isPermissionPermanentlyDenied(permission)) return true
    }
    return false
}

fun Fragment.anyPermissionPermanentlyDenied(permissions: List<String>): Boolean =
        requireActivity().anyPermissionPermanentlyDenied(permissions)

fun Activity.noPermissionPermanentlyDenied(permissions: List<String>): Boolean {
    // An empty list has nothing denied, so it counts as none permanently denied.
    if (permissions.isEmpty()) return true
    for (permission in permissions) {
        if (isPermissionPermanentlyDenied(permission)) return false
    }
    return true
}

fun Fragment.noPermissionPermanentlyDenied(permissions: List<String>): Boolean =
        requireActivity().noPermissionPermanentlyDenied(permissions)

fun Context.hasAllPermissions(permissions: List<String>): Boolean {
    // An empty list counts as all granted.
    if (permissions.isEmpty()) return true
    for (permission in permissions) {
        if (!isPermissionGranted(permission)) return false
    }
    return true
}

fun Fragment.hasAllPermissions(permissions: List<String>): Boolean =
        requireContext().hasAllPermissions(permissions)

fun Context.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun Fragment.isPermissionGranted(permission: String): Boolean =
        requireContext().isPermissionGranted(permission)

/**
 * Before any request is made, the rationale flag is also false, so a permission that is not
 * granted and was never requested also returns true here.
 */
fun Activity.isPermissionPermanentlyDenied(permission: String): Boolean {
    // shouldShowRequestPermissionRationale：从未拒绝或用户勾选「不再询问」后返回 false（需结合是否已拒绝）
    return !isPermissionGranted(permission) &&
        !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
}

fun Fragment.isPermissionPermanentlyDenied(permission: String): Boolean =
        requireActivity().isPermissionPermanentlyDenied(permission)

fun Context.openAppSettings() {
    val intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A "package:" URI with this app's package name makes the details screen open for this
            // app.
            data = Uri.fromParts("package", packageName, null)
        }
    startActivity(intent)
}

fun Fragment.openAppSettings() {
    // A detached fragment has a null context, so the call is skipped without error.
    context?.openAppSettings()
}
