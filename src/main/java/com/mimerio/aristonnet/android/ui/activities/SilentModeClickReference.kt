/*
 * Adapts the companion's silent mode handler to the Function3 interface, capturing the receiver
 * once at construction so that each invoke reuses it.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class SilentModeClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newSilentMode") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Delegates without inspecting the value or the intent.
     */
    override fun invoke(
        newSilentMode: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onSilentModeChanged(
        newSilentMode,
        intentRes,
        pActivity
    )
}
