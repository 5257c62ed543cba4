package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' callback (not served): the granted and the denied permissions. */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
