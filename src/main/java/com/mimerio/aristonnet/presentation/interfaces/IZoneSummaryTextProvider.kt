/*
 * Supplies the name strings shown for each kind of zone summary entry.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IZoneSummaryTextProvider {
    val bufferName: String
    val dhwName: String
    val virtualZoneNameFormatted: String
    val zeroColdWaterName: String
    val zoneNameFormatted: String
}
