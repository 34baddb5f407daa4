/*
 * Wraps WhePlantSettingsActivity.addResetECO as a no-argument function object, returning its
 * Boolean and ItemList pair unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class AddResetECO(private val activity: WhePlantSettingsActivity) : () -> Pair<Boolean,WhePlantSettingsActivity.ItemList> {
    override fun invoke(): Pair<Boolean,WhePlantSettingsActivity.ItemList>  {
        return activity.addResetECO()
    }
}
