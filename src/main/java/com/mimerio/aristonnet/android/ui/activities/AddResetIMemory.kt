/*
 * Wraps WhePlantSettingsActivity.addResetIMemory as a no-argument function object, returning its
 * Boolean and ItemList pair unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class AddResetIMemory(private val activity: WhePlantSettingsActivity) : () -> Pair<Boolean,WhePlantSettingsActivity.ItemList> {
    override fun invoke(): Pair<Boolean,WhePlantSettingsActivity.ItemList>  {
        return activity.addResetIMemory()
    }
}
