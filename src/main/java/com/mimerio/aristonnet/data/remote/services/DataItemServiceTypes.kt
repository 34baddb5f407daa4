package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.domain.models.DataItemIdentifier

/** Picks the zones whose items DataItemService reads. */
typealias ZoneFilter = (Iterable<Zone>) -> Iterable<Zone>

/** Picks the stored zones whose items DataItemService checks for expiry. */
typealias ZoneFilterRealm = (List<Zone>) -> List<Zone>

/** Lists the data items to read for the given features and zones. */
typealias ItemsProvider = (PlantFeatures, Iterable<Zone>) -> Iterable<DataItemIdentifier>
