/*
 * Passes the given FanFlameIconEnum value unchanged to the fragment's onFanFlameIconMode handler.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum

private fun HomeZoneNoRoomSensorFragment.bindFanFlameIconMode22(iconMode: FanFlameIconEnum) {
    onFanFlameIconMode(iconMode)
}
