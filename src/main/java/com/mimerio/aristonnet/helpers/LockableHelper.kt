/*
 * Marks an ILockable as requesting a lock until UTC now plus the given seconds, truncated (5.9
 * gives 5), then returns it for chaining.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.ILockable

object LockableHelper {
    fun <T : ILockable> T.lock(seconds: Double = 5.0): T {
        val lockedUntil = with(DateHelper) { getUtcNow().addSeconds(seconds.toInt()) }
        requestingLock = true
        this.lockedUntil = lockedUntil

        return this
    }
}
