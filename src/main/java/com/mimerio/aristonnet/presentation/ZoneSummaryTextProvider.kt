/*
 * Supplies default display names for zones and plant sections by reading string resources through
 * the context on every property access.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IZoneSummaryTextProvider

class ZoneSummaryTextProvider(private val context: Context) : IZoneSummaryTextProvider {

    /**
     * Despite the name, this returns the raw resource string; no format arguments are applied
     * here.
     */
    override val zoneNameFormatted: String
        get() = context.getString(R.string.defaultZoneName)

    override val virtualZoneNameFormatted: String
        get() = context.getString(R.string.defaultVirtualZoneName)

    override val dhwName: String
        get() = context.getString(R.string.dhwSettingsTitle)

    override val bufferName: String
        get() = context.getString(R.string.bufferSettingsTitle)

    override val zeroColdWaterName: String
        get() = context.getString(R.string.zeroColdProgTitle)

}
