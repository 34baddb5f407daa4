/*
 * Holds the app-wide analytics implementation, which starts as the shared no-op one until code
 * reassigns it.
 */
package com.mimerio.aristonnet.core_portable.analytics

object AnalyticsService {
    var current:IAnalyticsServiceImpl = NullAnalyticsServiceImpl.instance
}
