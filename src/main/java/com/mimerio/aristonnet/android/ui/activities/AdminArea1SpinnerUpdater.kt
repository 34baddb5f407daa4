package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.GeonamesItem

/**
 * Updates the admin area 1 spinner when the item changes.
 */
internal suspend fun EditGeonamesLocationActivity.AdminArea1SpinnerUpdater(item: GeonamesItem?) {
    // Refreshes the admin 1 spinner on every emission, even for null.
    mSpinnerHelper.updateSpinner(cbAdmin1, this)
}
