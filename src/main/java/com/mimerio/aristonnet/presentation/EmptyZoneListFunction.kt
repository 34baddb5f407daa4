/*
 * A zone-list function that ignores its input and always returns an empty list.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Zone

internal object EmptyZoneListFunction : (List<Zone>) -> List<Zone> {
    override fun invoke(p1: List<Zone>): List<Zone> = emptyList()
}
