package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.CountryItem

/**
 * Updates the country spinner when the country item changes.
 */
internal suspend fun EditGeonamesLocationActivity.CountrySpinnerUpdater(item: CountryItem?) {
    // Refreshes the country spinner on every emission, null item included.
    mCountrySpinnerHelper.updateSpinner(cbCountry, this)
}
