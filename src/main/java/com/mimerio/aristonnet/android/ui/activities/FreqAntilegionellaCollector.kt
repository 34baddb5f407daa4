package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.formatDouble

import kotlinx.coroutines.flow.collectLatest

/**
 * invoke suspends in collectLatest until the label flow completes or is cancelled; cancel it when
 * a new frequency arrives, or label changes repaint the old value.
 */
class FreqAntilegionellaCollector(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: Double) {
        // Shows the current label at once, before the first label emission arrives.
        activity.txtFreqAntilegionella.text =
            "${value.formatDouble()} ${activity.mModel.antilegionellaFreq.label.value}"

        // Keep the unit label in sync while the frequency value stays the same
        activity.mModel.antilegionellaFreq.label.mutableFlow.collectLatest { label ->
            activity.txtFreqAntilegionella.text = "${value.formatDouble()} $label"
        }
    }
}
