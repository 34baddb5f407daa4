/*
 * A contract for registering with cloud notifications. enroll() is a suspend call that returns a
 * Deferred result for callers to await.
 */
package com.mimerio.aristonnet.core_portable.cloud_messages

import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import kotlinx.coroutines.Deferred

interface ICloudNotificationEnroller
{
    val isGoogleApiPresent: Boolean
    fun renewalToken(): Boolean
    suspend fun enroll(): Deferred<IResultInfoWithT<Unit>>
}
