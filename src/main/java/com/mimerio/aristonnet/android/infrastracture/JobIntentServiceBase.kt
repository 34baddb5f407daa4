/*
 * Base class for job intent services that gives each subclass a Koin-resolved read-only app state
 * and holds three integer service IDs.
 */
package com.mimerio.aristonnet.android.infrastracture

import androidx.core.app.JobIntentService
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class JobIntentServiceBase : JobIntentService(), KoinComponent {
    init {
        injectProperties()
    }

    /**
     * Resolved lazily through Koin on first read, so a definition must be registered before a
     * subclass touches it.
     */
    val appState : IReadOnlyAppState by inject()

    private fun injectProperties(){

    }

    companion object {
        const val GeofenceTransitionsJobIntentIntentServiceId = 573
        const val MyIntentServiceId = 574
        const val AckNotificationMessageIntentServiceId = 575
    }

}
