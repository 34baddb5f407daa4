/*
 * Starts another reverse-geocoding pass for the same position and hint, raising the attempt
 * counter by one, so attempt 2 becomes 3.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.google.android.gms.maps.model.LatLng
import com.mimerio.aristonnet.data.remote.dto.MyPlace

internal fun MapsFragment.retryReverseGeocoding(
    position: LatLng,
    hint: MyPlace?,
    attempt: Int
) {
    performReverseGeocodingAsync(position, hint, attempt + 1)
}
