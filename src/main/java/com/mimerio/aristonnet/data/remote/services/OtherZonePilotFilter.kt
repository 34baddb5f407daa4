/*
 * Predicate that matches zone-pilot identifiers outside one given zone.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.DataItemIdentifier

private class OtherZonePilotFilter(private val firstZone: Int) : (DataItemIdentifier) -> Boolean {
    override fun invoke(identifier: DataItemIdentifier): Boolean {
        // With firstZone 1, IsZonePilotOn in zone 2 matches, but it does not match in zone 1, nor
        // does any other id.
        return identifier.id == eDataItemId.IsZonePilotOn && identifier.zone != firstZone
    }
}
