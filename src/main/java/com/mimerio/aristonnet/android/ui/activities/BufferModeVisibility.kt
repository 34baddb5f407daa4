/*
 * Invoked like a function, it passes the flag to visibleOrGone on the activity's lytBufferMode
 * layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class BufferModeVisibility(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(visible: Boolean) {
        activity.lytBufferMode.visibleOrGone(visible)
    }
}
