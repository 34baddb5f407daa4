/*
 * Reports whether the caller runs on the Android main thread by comparing it with the main
 * Looper's thread.
 */
package com.mimerio.aristonnet.helpers

import android.os.Looper

object ThreadHelper {
    fun isOnMainThread(): Boolean {
        return Looper.getMainLooper().thread == Thread.currentThread()
    }
}
