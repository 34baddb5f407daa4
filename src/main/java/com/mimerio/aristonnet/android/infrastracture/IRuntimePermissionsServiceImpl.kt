/*
 * Requests runtime permissions with a callback that receives a permission list, and takes the
 * platform's request-result arguments.
 */
package com.mimerio.aristonnet.android.infrastracture

interface IRuntimePermissionsServiceImpl {
    fun requestPermissions(permissions: List<String>, callback: (perms: List<String>) -> Unit)
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
}
