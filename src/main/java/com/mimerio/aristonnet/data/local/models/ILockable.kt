/*
 * Mutable lockedUntil timestamp and requestingLock flag for objects that can be locked.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.datetime.LocalDateTime

interface ILockable {
    var lockedUntil: LocalDateTime
    var requestingLock: Boolean
}
