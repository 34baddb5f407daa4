/*
 * Invoked like a function, it passes the flag to visibleOrGone on the activity's lytSilentMode
 * layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class SilentModeVisibility(private val activity: PlantSettingsActivity)
{
    suspend operator fun invoke(visible: Boolean)
    {
        activity.lytSilentMode.visibleOrGone(visible)
    }
}
