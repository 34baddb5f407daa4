/*
 * Static entry point that forwards permission requests to a swappable implementation, starting
 * with a null one until current is assigned.
 */
package com.mimerio.aristonnet.android.infrastracture

object RuntimePermissionsService {
    /**
     * MinCode..MaxCode bounds the request codes the implementation lends out and accepts.
     */
    const val MinCode = 1
    const val MaxCode = 50
    var msCurrent : IRuntimePermissionsServiceImpl = NullRuntimePermissionsServiceImpl()
    var current : IRuntimePermissionsServiceImpl
        get() {return msCurrent}
        set(impl) {msCurrent = impl;}

    fun requestPermissions(permissions: List<String>, callback: (List<String>) -> Unit) {
        current.requestPermissions(permissions, callback)
    }
}
