/*
 * Wraps the companion's immediate boost handler, onVmcImmBoostChanged, as a Function3 callback on
 * the new value, the result intent and the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class VmcImmediateBoostModeClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newImmBoost") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Pure pass-through that returns the handler's Unit result.
     */
    override fun invoke(
        newImmBoost: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onVmcImmBoostChanged(
        newImmBoost,
        intentRes,
        pActivity
    )
}
