/*
 * A do-nothing analytics implementation whose shared instance is built once on demand, through the
 * nested factory that can reach the private constructor.
 */
package com.mimerio.aristonnet.core_portable.analytics

class NullAnalyticsServiceImpl private constructor() : IAnalyticsServiceImpl {

    class Factory { fun create() = NullAnalyticsServiceImpl() }

    companion object {
        /**
         * The default lazy mode is synchronized, so threads racing on first access all get one
         * instance.
         */
        val instance: NullAnalyticsServiceImpl by lazy { Factory().create() }
    }

    /**
     * Each method ignores its arguments and returns at once.
     */
    override fun logEvent(eventName: String, zone: Int?) {}
    override fun logEvent(eventName: String, bundle: Map<String, String>?, attachHashedMail: Boolean) {}
    override fun logScreenClass(screenName: String?, bundle: Map<String, String>?) {}
}
