package com.mimerio.aristonnet.core_portable.cloud_messages

/**
 * Any failure carried in the result is ignored, and callers never see the outcome.
 */
internal object CloudNotificationEnrollerHelper
{
    // starts the enrollment and waits for it to complete, discarding its result
    suspend fun ICloudNotificationEnroller.enrollNowait() { this.enroll().await() }
}
