/*
 * Turns the companion's antilegionella frequency handler into a reusable Function3 callback over
 * the new value, the result intent and the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class FreqAntilegionellaClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newFreqAntilegionella") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Arguments go to onFreqAntilegionellaChanged unchanged, nulls included.
     */
    override fun invoke(
        newFreqAntilegionella: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onFreqAntilegionellaChanged(
        newFreqAntilegionella,
        intentRes,
        pActivity
    )
}
