/*
 * Wraps the companion's plant name handler as a Function3 callback, with the new value typed as a
 * nullable Int like the other handlers.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class PlantNameClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newPlantName") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Forwards the three arguments in order to onPlantNameChanged.
     */
    override fun invoke(
        newPlantName: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onPlantNameChanged(
        newPlantName,
        intentRes,
        pActivity
    )
}
