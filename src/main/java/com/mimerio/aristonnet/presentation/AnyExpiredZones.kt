/*
 * Maps any list of zones, empty or not, to an empty list.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Zone

private object AnyExpiredZones : (List<Zone>) -> List<Zone> {
    override fun invoke(zones: List<Zone>): List<Zone> = emptyList()
}
