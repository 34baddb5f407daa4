/*
 * Wraps the companion's Vmc boost handler as a Function3 value that takes the new value, result
 * intent and activity, for use as a callback.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class VmcBoostModeClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newVmcBoost") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Delegates straight to onVmcBoostChanged.
     */
    override fun invoke(
        newVmcBoost: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onVmcBoostChanged(
        newVmcBoost,
        intentRes,
        pActivity
    )
}
