/*
 * Wraps the companion's automatic thermoregulation handler as a Function3 callback that takes the
 * new value, the result intent and the calling activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class AutoThermoregulationClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newAutoThermoregulation") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Delegates in the same order, and nulls are passed on rather than filtered here.
     */
    override fun invoke(
        newAutoThermoregulation: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onAutoThermoChanged(
        newAutoThermoregulation,
        intentRes,
        pActivity
    )
}
