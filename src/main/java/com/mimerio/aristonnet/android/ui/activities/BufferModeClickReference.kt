/*
 * Exposes the companion's buffer mode handler as a Function3 value, so it can be stored and passed
 * around as a plain callback.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class BufferModeClickReference(
    private val receiver: PlantSettingsActivity.Companion,
): Function3<
        @ParameterName(name = "newBufferMode") Int?,
        @ParameterName(name = "intentRes") Intent?,
        @ParameterName(name = "pActivity") Activity,
        Unit> {
    /**
     * Pure delegation: nothing is checked or changed here.
     */
    override fun invoke(
        newBufferMode: Int?,
        intentRes: Intent?,
        pActivity: Activity,
    ) = receiver.onBufferModeChanged(
        newBufferMode,
        intentRes,
        pActivity
    )
}
