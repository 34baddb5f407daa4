/*
 * Bundles the companion receiver with its hybrid mode handler into a Function3 object, so the
 * handler can be invoked like a lambda.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class HybridModeClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newHybridMode") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Simply forwards the call and returns the handler's Unit result.
     */
    override fun invoke(
        newHybridMode: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onHybridModeChanged(
        newHybridMode,
        intentRes,
        pActivity
    )
}
