/*
 * Suspend callback that refreshes the activity's cbCity spinner through its mSpinnerHelper,
 * handing it the spinner and the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.geonames.GeonamesItem

internal class UpdateCitySpinner(private val activity: EditGeonamesLocationActivity) : suspend (List<GeonamesItem>) -> Unit {
    override suspend operator fun invoke(geonames: List<GeonamesItem>) {
        activity.mSpinnerHelper.updateSpinner(activity.cbCity, activity)
    }
}
