/*
 * Suspending geographic lookups: countries, first-level divisions by country code, child divisions
 * and descendant cities by geoname id, and place data from GPS coordinates. Each lookup returns
 * its DTO inside ResultInfoWithT, while the reachability check returns a bare Boolean.
 */
package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.dto.GeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.GeonameListDto
import com.mimerio.aristonnet.data.remote.dto.ReverseGeocodingResultDto
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT

interface IGeonameProxyAdapter {
    suspend fun isInternetReachable(): Boolean
    suspend fun countries(): ResultInfoWithT<List<CountryDto>>
    suspend fun admin1Divisions(countryCode: String): ResultInfoWithT<GeonameListDto>
    suspend fun childDivisions(geonameId: Long): ResultInfoWithT<GeonameListDto>
    suspend fun descendantCities(geonameId: Long): ResultInfoWithT<GeonameListDto>
    /**
     * Takes the same coordinates as fromGpsCoords, but returns a hierarchy DTO.
     */
    suspend fun hierarchyFromGpsCoords(latitude: Double, longitude: Double): ResultInfoWithT<GeonameHierarchyDto>
    suspend fun fromGpsCoords(latitude: Double, longitude: Double): ResultInfoWithT<ReverseGeocodingResultDto>
}
