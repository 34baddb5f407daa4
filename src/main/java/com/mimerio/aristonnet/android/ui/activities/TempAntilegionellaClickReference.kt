/*
 * Presents the companion's antilegionella temperature handler as a Function3 callback that
 * receives the new value, the result intent and the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class TempAntilegionellaClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newTempAntilegionella") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Forwards the arguments unchanged, and a null value or null intent is passed on as it is.
     */
    override fun invoke(
        newTempAntilegionella: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onTempAntilegionellaChanged(
        newTempAntilegionella,
        intentRes,
        pActivity
    )
}
