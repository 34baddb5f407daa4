package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.GeonamesItem

/**
 * Updates the admin area 1 spinner when the item list changes.
 */
internal suspend fun EditGeonamesLocationActivity.AdminArea1ListSpinnerUpdater(items: List<GeonamesItem>?) {
    // Redraws the admin 1 spinner for any list change, including null.
    mSpinnerHelper.updateSpinner(cbAdmin1, this)
}
