/*
 * Contract for receiving the eViewMode chosen through setViewMode.
 */
package com.mimerio.aristonnet.android.ui.reports

import com.mimerio.aristonnet.data.local.models.eViewMode

interface ISwitchListener {
    fun setViewMode(viewMode: eViewMode)
}
