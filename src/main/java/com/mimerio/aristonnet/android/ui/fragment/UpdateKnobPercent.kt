/*
 * Hands the percent value directly to the knob button's updatePercentValue.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun HomeZoneFragment.updateKnobPercent(percent: Double) = binding.homeKnobButton.updatePercentValue(percent)
