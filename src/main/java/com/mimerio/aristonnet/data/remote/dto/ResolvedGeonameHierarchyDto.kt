/*
 * Serializable holder that pairs a geoname hierarchy with its distance in kilometres and fuzzy
 * score, each defaulting to empty or zero when absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class ResolvedGeonameHierarchyDto {
    var hierarchy: GeonameHierarchyDto = GeonameHierarchyDto()
    var distanceAsKm: Double = 0.0
    var fuzzyScore: Double = 0.0
}
