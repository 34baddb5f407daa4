package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.CountryItem

/**
 * Updates the country spinner when the country list changes.
 */
internal suspend fun EditGeonamesLocationActivity.CountryListSpinnerUpdater(countries: List<CountryItem>?) {
    // Redraws the country spinner for any list change, including null lists.
    mCountrySpinnerHelper.updateSpinner(cbCountry, this)
}
