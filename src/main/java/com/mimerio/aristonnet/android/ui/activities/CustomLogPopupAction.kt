/*
 * A popup action that records the plant's custom log expiry on the preference and then saves that
 * preference.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantPreference

internal class CustomLogPopupAction(
    private val preference: PlantPreference,
    private val plant : Plant?,
    private val activity: HomeActivity
) : () -> Unit {

    override operator fun invoke() {
        // A null plant stores null here.
        preference.lastHomeCustomLog = plant?.customLogExpiresOn
        activity.database.plantPreferenceRealm.addOrUpdate(preference)
    }
}
