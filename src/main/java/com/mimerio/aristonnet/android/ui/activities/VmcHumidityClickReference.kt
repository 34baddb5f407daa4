/*
 * Adapts onVmcHumidityChanged on the companion into a Function3 object that can be stored and
 * invoked like a lambda.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class VmcHumidityClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newVmcHumidity") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Forwards the arguments unchanged, including a null value or a null intent.
     */
    override fun invoke(
        newVmcHumidity: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onVmcHumidityChanged(
        newVmcHumidity,
        intentRes,
        pActivity
    )
}
