package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.GeonamesItem

/**
 * Updates the city spinner when the item changes.
 */
internal suspend fun EditGeonamesLocationActivity.CitySpinnerUpdater(item: GeonamesItem?) {
    // Refreshes the city spinner on every emission, null item included.
    mSpinnerHelper.updateSpinner(cbCity, this)
}
