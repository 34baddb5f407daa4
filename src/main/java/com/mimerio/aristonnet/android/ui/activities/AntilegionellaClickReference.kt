/*
 * Adapts the companion's antilegionella handler to a three-argument function value, so it can be
 * passed where a callback on the new value, result intent and activity is expected.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class AntilegionellaClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newAntilegionella") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Forwards all three arguments unchanged and in the same order.
     */
    override fun invoke(
        newAntilegionella: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onAntilegionellaChanged(
        newAntilegionella,
        intentRes,
        pActivity
    )
}
