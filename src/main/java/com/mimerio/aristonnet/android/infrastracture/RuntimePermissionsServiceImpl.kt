/*
 * Requests Android runtime permissions for an activity and reports back the ones left ungranted.
 * Each request borrows a code from a pool of 1 to 50 shared by every instance and stores its
 * callback under that code. When onRequestPermissionsResult is called with that code, the code
 * goes back to the pool and the stored callback receives the rejected permissions.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.pm.PackageManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class RuntimePermissionsServiceImpl(private val activity: Activity) : IRuntimePermissionsServiceImpl {
    override fun requestPermissions(permissions: List<String>, callback: (List<String>) -> Unit) {
        val permissionsToRequest =
            permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

        // When everything is already granted, the callback runs at once with an empty list and no
        // code is borrowed.
        if (permissionsToRequest.isEmpty()) {
            callback(listOf());
        } else {
            // With 50 requests outstanding the pool is empty and this throws.
            val requestCode = requestCodes.poll() ?: throw IllegalStateException("No request codes available")
            callbacks[requestCode] = { rejected ->
                callback(rejected.ifEmpty {
                    permissionsToRequest.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
                })
            }

            activity.requestPermissions(permissionsToRequest.toTypedArray(), requestCode)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Codes outside the pool belong to other requests and are left alone.
        if (requestCode !in RuntimePermissionsService.MinCode..RuntimePermissionsService.MaxCode) return;

        requestCodes.add(requestCode)
        val rejectedPermissions = permissions.filterIndexed { index, _ ->
            grantResults[index] != PackageManager.PERMISSION_GRANTED
        }

        callbacks.remove(requestCode)?.invoke(rejectedPermissions)
    }

    companion object {
        private val requestCodes: ConcurrentLinkedQueue<Int> = ConcurrentLinkedQueue()
        private val callbacks: ConcurrentHashMap<Int, ((List<String>) -> Unit)> = ConcurrentHashMap()

        init {
            for (i in RuntimePermissionsService.MinCode .. RuntimePermissionsService.MaxCode) {
                requestCodes.add(i)
            }
        }
    }
}
