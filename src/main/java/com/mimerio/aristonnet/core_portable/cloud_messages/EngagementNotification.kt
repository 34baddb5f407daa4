/*
 * A plain mutable holder of four engagement-notification text fields, each empty by default.
 */
package com.mimerio.aristonnet.core_portable.cloud_messages

internal class EngagementNotification
{
    var clientId: String = ""
    var campaignId: String = ""
    var urlWebView: String = ""
    var landing: String = ""
}
