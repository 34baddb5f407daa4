/*
 * Extension that forwards the given icon value unchanged to the fragment's onFanFlameIconMode.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum

fun BsbHomeZoneFragment.applyFanFlameIcon(value: FanFlameIconEnum) {
    onFanFlameIconMode(value)
}
