/*
 * A serializable subclass of BusErrorNotificationBase that declares no members of its own.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import kotlinx.serialization.Serializable

@Serializable
internal class NotBlockingErrorNotification : BusErrorNotificationBase()
