/*
 * Declares the event and screen logging calls; overriding classes inherit these parameter
 * defaults.
 */
package com.mimerio.aristonnet.core_portable.analytics

interface IAnalyticsServiceImpl {
    fun logEvent(eventName: String, zone: Int? = null)
    fun logEvent(eventName: String, bundle: Map<String, String>?, attachHashedMail: Boolean = true)
    fun logScreenClass(screenName: String?, bundle: Map<String, String>? = null)
}
