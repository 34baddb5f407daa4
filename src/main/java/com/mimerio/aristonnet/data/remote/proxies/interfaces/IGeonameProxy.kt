/*
 * Declares suspend lookups of countries, administrative divisions and places, each taking an
 * AuthToken and a LocaleShared and returning its payload inside ProxyResultWithT, so callers must
 * unwrap the result before using the DTO.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.dto.GeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.GeonameListDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.ResolvedGeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.ReverseGeocodingResultDto
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IGeonameProxy {
    suspend fun admin1Divisions(authToken: AuthToken, countryCode: String, culture: LocaleShared): ProxyResultWithT<GeonameListDto>
    /**
     * childDivisions and descendantCities take a Long geonameId, while admin1Divisions is the only
     * entry point keyed by a countryCode string.
     */
    suspend fun childDivisions(authToken: AuthToken, geonameId: Long, culture: LocaleShared): ProxyResultWithT<GeonameListDto>
    suspend fun countries(authToken: AuthToken, locale: LocaleShared): ProxyResultWithT<List<CountryDto>>
    suspend fun descendantCities(authToken: AuthToken, geonameId: Long, culture: LocaleShared): ProxyResultWithT<GeonameListDto>
    /**
     * fromGpsCoords and hierarchyFromGpsCoords take the same latitude and longitude Doubles in
     * that order but return different DTOs, and swapping the two coordinates compiles silently.
     */
    suspend fun fromGpsCoords(authToken: AuthToken, latitude: Double, longitude: Double, locale: LocaleShared): ProxyResultWithT<ReverseGeocodingResultDto>
    suspend fun hierarchyFromGpsCoords(authToken: AuthToken, latitude: Double, longitude: Double, culture: LocaleShared): ProxyResultWithT<GeonameHierarchyDto>
    /**
     * resolve takes the same GoogleMapsDataDto type that IPlantProxy.setGmapsLocation accepts.
     */
    suspend fun resolve(authToken: AuthToken, googleMapsData: GoogleMapsDataDto, culture: LocaleShared): ProxyResultWithT<ResolvedGeonameHierarchyDto>
}
