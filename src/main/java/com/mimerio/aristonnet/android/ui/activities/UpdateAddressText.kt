package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.ViewHelper

/**
 * Writes each received string into txtAddress through ViewHelper.updateText on every emission.
 */
private class UpdateAddressText(private val activity: EditGeonamesLocationActivity) : suspend (s: String) -> Unit {
    override suspend operator fun invoke(s: String) {
        ViewHelper.updateText(activity.txtAddress, s)
    }
}
