/*
 * A permission service that only logs: requestPermissions never calls its callback, and
 * onRequestPermissionsResult records the call without acting on the grant results.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.helpers.LoggerUtils

class NullRuntimePermissionsServiceImpl : IRuntimePermissionsServiceImpl {
    override fun requestPermissions(
        permissions: List<String>,
        callback: (List<String>) -> Unit
    ) {
        LoggerUtils.debug("NullRuntimePermissions","requestPermissions :: permissions: $permissions")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        LoggerUtils.debug("NullRuntimePermissions","onRequestPermissionsResult :: permissions: $permissions")
    }

}
