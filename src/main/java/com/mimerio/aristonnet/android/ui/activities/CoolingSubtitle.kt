/*
 * Callback that writes an on or off label into a settings entry's subtitle, based on the stored
 * flag.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R

internal class CoolingSubtitle(private val isOn: Boolean, private val activity: WhePlantSettingsActivity) : Function1<WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition, Unit> {
    override fun invoke(entry: WhePlantSettingsActivity.PlantSettingsItems.ItemListWithPosition) {

        entry.item?.let {
            // Only the on string is uppercased, and a null item skips the update entirely.
            it.subTitle = if (isOn) activity.getString(R.string.onUpper).uppercase()  else activity.getString(R.string.offUpper)
        }

    }
}
