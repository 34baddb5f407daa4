/*
 * A single-method contract that supplies an ICloudNotificationEnroller to callers.
 */
package com.mimerio.aristonnet.core_portable.cloud_messages

interface ICloudNotificationEnrollerFactory
{
    fun create(): ICloudNotificationEnroller
}
