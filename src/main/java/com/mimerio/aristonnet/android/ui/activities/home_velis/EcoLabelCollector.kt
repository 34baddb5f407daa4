/*
 * Sets the eco label text from an eWheType value: SuperEfficient gets the greenfunctitle string
 * and every other type falls back to bsbDhwEcoMode.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.data.local.models.eWheType

internal class EcoLabelCollector(private val activity: HomeVelisActivity) {

    suspend fun invoke(type: eWheType) {
        activity.binding.lblEco.text = if (type == eWheType.SuperEfficient) {
            activity.getString(R.string.greenfunctitle)
        } else {
            activity.getString(R.string.bsbDhwEcoMode)
        }
    }
}
