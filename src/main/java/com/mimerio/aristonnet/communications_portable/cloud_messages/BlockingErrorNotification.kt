package com.mimerio.aristonnet.communications_portable.cloud_messages

import kotlinx.serialization.Serializable

/**
 * Used to signal a blocking error.
 */
@Serializable
class BlockingErrorNotification : BusErrorNotificationBase()
