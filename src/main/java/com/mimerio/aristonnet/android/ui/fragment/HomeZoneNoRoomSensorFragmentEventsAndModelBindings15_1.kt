package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.HomeViewModel

/**
 * Syncs the program icon with the observed value.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings15_1(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    /**
     * The enum value is passed as is; manageProgramIcon picks the icon.
     */
    suspend fun invoke(value: HomeViewModel.eProgramIconType) {
        fragment.manageProgramIcon(value)
    }
}
