/*
 * Exposes the companion's Vmc Cov handler as a Function3 callback over the new value, the result
 * intent and the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class VmcCovClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newVmcCov") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * No checks happen here, and all three arguments pass through in order.
     */
    override fun invoke(
        newVmcCov: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onVmcCovChanged(
        newVmcCov,
        intentRes,
        pActivity
    )
}
