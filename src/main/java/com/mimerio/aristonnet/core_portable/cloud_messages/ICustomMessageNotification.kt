/*
 * The mutable shape of a custom message notification: subject, body, UTC time and a flag for
 * whether details are shown.
 */
package com.mimerio.aristonnet.core_portable.cloud_messages

import kotlinx.datetime.LocalDateTime

internal interface ICustomMessageNotification
{
    var subject : String
    var body : String
    var utcTimestamp : LocalDateTime
    var dontShowDetails : Boolean
}
