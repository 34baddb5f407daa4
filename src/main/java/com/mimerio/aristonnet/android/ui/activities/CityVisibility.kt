/*
 * Suspend callback that forwards each Boolean it receives to visibleOrGone on the activity's
 * cbCity view.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class CityVisibility(private val activity: EditGeonamesLocationActivity) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(visible: Boolean) {
        activity.cbCity.visibleOrGone(visible)
    }
}
