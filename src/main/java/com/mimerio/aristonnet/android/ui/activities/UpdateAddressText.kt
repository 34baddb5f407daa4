/*
 * Suspend callback that writes each received string into the activity's txtAddress through
 * ViewHelper's updateText.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.ViewHelper

internal class UpdateAddressText(private val activity: EditGeonamesLocationActivity) : suspend (String) -> Unit {
    override suspend operator fun invoke(s: String) {
        ViewHelper.run { activity.txtAddress.updateText(s) }
    }
}
