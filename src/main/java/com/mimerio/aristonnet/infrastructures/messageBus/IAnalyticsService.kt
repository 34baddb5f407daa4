/*
 * Declares analytics logging of events and screen views, with an optional zone or string bundle.
 */
package com.mimerio.aristonnet.infrastructures.messageBus

interface IAnalyticsService {
    fun logEvent(eventName: String, zone: Int? = null)
    fun logEvent(eventName: String, bundle: Map<String, String>, attachHashedMail: Boolean = true)
    fun logScreenClass(screenName: String, bundle: Map<String, String>? = null)
}
