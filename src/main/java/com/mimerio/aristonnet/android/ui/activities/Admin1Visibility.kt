/*
 * Suspend callback that passes each Boolean it receives to visibleOrGone on the activity's
 * cbAdmin1 view.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class Admin1Visibility(private val activity: EditGeonamesLocationActivity) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(visible: Boolean) {
        activity.cbAdmin1.visibleOrGone(visible)
    }
}
