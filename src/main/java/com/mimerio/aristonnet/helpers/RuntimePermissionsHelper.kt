/*
 * Adds a Context extension that reports whether fine-location permission is granted; it returns
 * true without checking whenever DroidVersion.isAndroidMarshmallowOrAbove is false.
 */
package com.mimerio.aristonnet.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object RuntimePermissionsHelper {

    fun Context.hasAccessFineLocationRuntimePermissions(): Boolean {
        return !DroidVersion.isAndroidMarshmallowOrAbove ||
                this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
