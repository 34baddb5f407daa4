package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

/**
     * Log the given screen name (or the activity's screen name) as analytics screen class.
     *
     * @param params Parameters to pass.
     */
    fun logScreenClassBody(screenName: String?, activity: FragmentActivityBase, params: Map<String, String>?) {
        // Does nothing when no AnalyticsService is current; a null screenName falls back to the
        // activity's own screen name.
        AnalyticsService.current?.logScreenClass(screenName ?: activity.screenName, params)
    }
