package com.norradex.inforino.core;

/**
 * Runs once the permissions asked for through BaseActivity are granted.
 */
public interface PermissionRequestCallback {
    void onPermissionGranted();
}
