/*
 * Wraps the injected geoname proxy and country cache so callers get result objects for country,
 * region, city and coordinate lookups. Every lookup except the connectivity check first runs
 * ensureAuthenticated, which may sign in again from a stored login. Each geoname call then passes
 * the current auth token and the environment's system culture to the proxy and rewraps its
 * outcome. A failed authentication and a failed proxy call both end in the same empty
 * failureWithResult, so callers cannot tell them apart. Koin resolves each dependency lazily on
 * first access.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.dto.GeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.GeonameListDto
import com.mimerio.aristonnet.data.remote.dto.ReverseGeocodingResultDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.data.remote.services.CountryCache
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeonameProxyAdapter : IGeonameProxyAdapter, KoinComponent {
    private val connectivityChecker: IConnectivityChecker by inject()
    private val geonameProxy: IGeonameProxy by inject()
    private val appState: IReadOnlyAppState by inject()
    private val database: IRealmDatabase by inject()
    private val authService: IAuthService by inject()
    private val environment: IAppEnvironment by inject()

    /**
     * Countries come from this cache instead of the geoname proxy; only the authentication gate
     * applies to them.
     */
    private val countryCache: CountryCache by inject()

    // Signs in again with the most recent remembered login when the session is not authenticated.
    private suspend fun ensureAuthenticated(): Boolean {
        if (!appState.authToken.authenticated) {
            val lastLogin = database.loginRealm.tryGetMostRecent()
            // A sign-in is tried only when a stored login exists and rememberMe is set; otherwise
            // the method falls through and reports the unauthenticated state.
            if (lastLogin != null && lastLogin.rememberMe()) {
                // The return value of signIn is ignored; success is judged only by re-reading the
                // app state afterwards.
                authService.signIn(
                    lastLogin.username ?: "",
                    lastLogin.password ?: "",
                    false,
                )
            }
        }
        // The flag is read again here, so a sign-in that updated appState turns the result to
        // true, while a failed or skipped one leaves it false.
        return appState.authToken.authenticated
    }

    override suspend fun countries(): ResultInfoWithT<List<CountryDto>> {
        // The cache result is always wrapped as success; once authentication passes, this method
        // has no failure branch.
        if (!ensureAuthenticated()) return ResultInfo.failureWithResult()
        val countries = countryCache.countries()
        return ResultInfo.success(countries)
    }

    override suspend fun admin1Divisions(countryCode: String): ResultInfoWithT<GeonameListDto> {
        if (!ensureAuthenticated()) return ResultInfo.failureWithResult()
        // The token is read after ensureAuthenticated, so any token from a fresh sign-in is the
        // one sent.
        val proxyResult = geonameProxy.admin1Divisions(
            appState.authToken,
            countryCode,
            environment.systemCulture,
        )
        if (!proxyResult.success) return ResultInfo.failureWithResult()
        // The non-null assertion assumes that a proxy result marked successful always carries a
        // value.
        return ResultInfo.success(proxyResult.result!!)
    }

    override suspend fun childDivisions(geonameId: Long): ResultInfoWithT<GeonameListDto> {
        if (!ensureAuthenticated()) return ResultInfo.failureWithResult()
        val proxyResult = geonameProxy.childDivisions(
            appState.authToken,
            geonameId,
            environment.systemCulture,
        )
        if (!proxyResult.success) return ResultInfo.failureWithResult()
        return ResultInfo.success(proxyResult.result!!)
    }

    /**
     * Same shape as childDivisions, but it calls the proxy's descendantCities for the given
     * geoname id.
     */
    override suspend fun descendantCities(geonameId: Long): ResultInfoWithT<GeonameListDto> {
        if (!ensureAuthenticated()) return ResultInfo.failureWithResult()
        val proxyResult = geonameProxy.descendantCities(
            appState.authToken,
            geonameId,
            environment.systemCulture,
        )
        if (!proxyResult.success) return ResultInfo.failureWithResult()
        return ResultInfo.success(proxyResult.result!!)
    }

    override suspend fun fromGpsCoords(
        latitude: Double,
        longitude: Double,
    ): ResultInfoWithT<ReverseGeocodingResultDto> {
        if (!ensureAuthenticated()) return ResultInfo.failureWithResult()
        val proxyResult = geonameProxy.fromGpsCoords(
            appState.authToken,
            latitude,
            longitude,
            environment.systemCulture,
        )
        if (!proxyResult.success) return ResultInfo.failureWithResult()
        return ResultInfo.success(proxyResult.result!!)
    }

    /**
     * Takes the same coordinates and culture as fromGpsCoords but asks the proxy for a hierarchy
     * DTO instead of a reverse-geocoding result.
     */
    override suspend fun hierarchyFromGpsCoords(
        latitude: Double,
        longitude: Double,
    ): ResultInfoWithT<GeonameHierarchyDto> {
        if (!ensureAuthenticated()) return ResultInfo.failureWithResult()
        val proxyResult = geonameProxy.hierarchyFromGpsCoords(
            appState.authToken,
            latitude,
            longitude,
            environment.systemCulture,
        )
        if (!proxyResult.success) return ResultInfo.failureWithResult()
        return ResultInfo.success(proxyResult.result!!)
    }

    /**
     * Unlike the other methods, this check needs no authentication and delegates straight to the
     * connectivity checker.
     */
    override suspend fun isInternetReachable(): Boolean {
        return connectivityChecker.isInternetReachable()
    }
}
