package com.mimerio.aristonnet.android.ui.fragment

/**
 * Interface to manage checked changed events
 * in inherit fragments.
 */
interface IDerogaGeofencingCheckedChanged {
    /**
     * Gets the zone number and the new checked state. Suspends, so it must be called from a
     * coroutine.
     */
    suspend fun onCheckChange(
        zoneNumber: Int,
        isChecked: Boolean
    ): Boolean
}
