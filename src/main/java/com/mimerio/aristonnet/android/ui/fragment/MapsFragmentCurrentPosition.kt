/*
 * Gets the device position by creating a new GeolocationService on the fragment's context, and the
 * result may be null.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.infrastracture.GeolocationService
import com.mimerio.aristonnet.data.local.models.IGpsCoords

internal suspend fun MapsFragment.currentPosition(): IGpsCoords? {
    return GeolocationService(requireContext()).currentPositionAsync()
}
