package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.GeonamesItem

/**
 * Updates the admin area 2 spinner when the item changes.
 */
internal suspend fun EditGeonamesLocationActivity.AdminArea2SpinnerUpdater(item: GeonamesItem?) {
    // Refreshes the admin 2 spinner on every emission, even for null.
    mSpinnerHelper.updateSpinner(cbAdmin2, this)
}
