package com.mimerio.aristonnet.android.ui.fragment

/**
 * Ignores the observed flag; collecting it has no effect on the UI.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings11_1 {
    /**
     * Holds no fragment reference, since nothing here touches the view.
     */
    suspend fun invoke(value: Boolean) {}
}
