/*
 * Wraps another geoname proxy so that a call refused with HTTP 405 (Method Not Allowed) gets one
 * token renewal and one retry. Each method first calls the wrapped proxy with the same arguments.
 * It hands back that result untouched unless its status is 405. On 405 it asks the AuthToken to
 * renew itself through the base class's renewalService, and only if renewal reports success does
 * it repeat the identical call once. No state is kept between calls beyond what the AuthToken
 * itself holds.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.dto.GeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.GeonameListDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.ResolvedGeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.ReverseGeocodingResultDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

/**
 * The class implements IGeonameProxy itself, so it can stand in wherever the wrapped proxy is
 * expected; callers need not know about renewal.
 */
class GeonameProxyWithAuthTokenRenewal(
    private val geonameProxy: IGeonameProxy
) : ProxyWithAuthTokenRenewalBase(), IGeonameProxy {

    /**
     * All seven methods follow the same sequence: call, check for 405, renew, retry. A change to
     * that rule has to be made in each of them.
     */
    override suspend fun countries(authToken: AuthToken, locale: LocaleShared): ProxyResultWithT<List<CountryDto>> {
        val result = geonameProxy.countries(authToken, locale)

        // Only 405 is read as an expired or rejected token here. Success, 401 and every other
        // status reach the caller with no renewal attempt.
        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        // When renewal fails, the caller gets the original 405 result rather than a renewal error.
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        // The retry passes the same authToken object, so it works only if tryRenewAsync has
        // updated that object. Its result is returned as is, even a second 405, so a call never
        // loops.
        return geonameProxy.countries(authToken, locale)
    }

    override suspend fun fromGpsCoords(
        authToken: AuthToken,
        latitude: Double,
        longitude: Double,
        locale: LocaleShared
    ): ProxyResultWithT<ReverseGeocodingResultDto> {
        val result = geonameProxy.fromGpsCoords(authToken, latitude, longitude, locale)

        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        // Latitude and longitude are passed through unchanged to both attempts.
        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        return geonameProxy.fromGpsCoords(authToken, latitude, longitude, locale)
    }

    override suspend fun admin1Divisions(
        authToken: AuthToken,
        countryCode: String,
        culture: LocaleShared
    ): ProxyResultWithT<GeonameListDto> {
        val result = geonameProxy.admin1Divisions(authToken, countryCode, culture)

        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        // The retry repeats the call with the same countryCode and culture.
        return geonameProxy.admin1Divisions(authToken, countryCode, culture)
    }

    override suspend fun childDivisions(
        authToken: AuthToken,
        geonameId: Long,
        culture: LocaleShared
    ): ProxyResultWithT<GeonameListDto> {
        val result = geonameProxy.childDivisions(authToken, geonameId, culture)

        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        return geonameProxy.childDivisions(authToken, geonameId, culture)
    }

    override suspend fun descendantCities(
        authToken: AuthToken,
        geonameId: Long,
        culture: LocaleShared
    ): ProxyResultWithT<GeonameListDto> {
        val result = geonameProxy.descendantCities(authToken, geonameId, culture)

        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        return geonameProxy.descendantCities(authToken, geonameId, culture)
    }

    override suspend fun resolve(
        authToken: AuthToken,
        googleMapsData: GoogleMapsDataDto,
        culture: LocaleShared
    ): ProxyResultWithT<ResolvedGeonameHierarchyDto> {
        // The same googleMapsData object is sent on both attempts.
        val result = geonameProxy.resolve(authToken, googleMapsData, culture)

        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        return geonameProxy.resolve(authToken, googleMapsData, culture)
    }

    override suspend fun hierarchyFromGpsCoords(
        authToken: AuthToken,
        latitude: Double,
        longitude: Double,
        culture: LocaleShared
    ): ProxyResultWithT<GeonameHierarchyDto> {
        val result = geonameProxy.hierarchyFromGpsCoords(authToken, latitude, longitude, culture)

        if (result.statusCode != HttpStatusCode.MethodNotAllowed) {
            return result
        }

        if (!authToken.tryRenewAsync(renewalService.value)) {
            return result
        }

        // As in every method, there is at most one renewal and two upstream calls per invocation.
        return geonameProxy.hierarchyFromGpsCoords(authToken, latitude, longitude, culture)
    }

}
