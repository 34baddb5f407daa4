/*
 * Keeps a list of countries fetched from the geoname proxy, sorted by display name, and serves it
 * to callers. ensureReadAsync loads the list ahead of use and swallows network and other errors.
 * countries() repeats the same load when the list is empty or the locale name differs from
 * localeName, then answers from the cached list or, if that is empty, from locally known enabled
 * countries. Every read and write of the list here goes through cache.lock, and dependencies are
 * injected lazily by Koin.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import java.util.concurrent.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CountryCache : KoinComponent {

    /**
     * Resolved on first access via Koin, so Koin must be started before any method here runs.
     */
    private val geonameProxy: IGeonameProxy by inject()
    private val appState: IReadOnlyAppState by inject()
    private val appEnvironment: IAppEnvironment by inject()

    /**
     * Compared with the current locale's name to decide whether to reload; no code here assigns
     * it.
     */
    private var localeName = ""

    internal val cache : MutableList<CountryDto> = mutableListOf()

    /**
     * Refreshes the contents of the cache with those read from the server, unless in demo mode.
     */
    suspend fun ensureReadAsync() {
        // In demo mode nothing is fetched and the list stays as it is.
        if (appState.demoMode) return

        var isEmpty = false
        // Only the emptiness check runs under the lock; the network call below is made outside it.
        cache.lock { isEmpty = cache.isEmpty() }
        val locale = appEnvironment.locale

        if ((isEmpty) || locale.name != localeName) {
            // An unreachable network is ignored silently, while cancellation propagates. The cache
            // then stays as it was.
            try {
                val result = geonameProxy.countries(appState.authToken, locale)
                // A failed result, or a null or empty list, leaves the old contents in place.
                if (result.success) {
                    val services = result.result
                    if ((services != null) && (services.any()))
                        // Clearing and refilling happen in one lock call; e.g. a reply of [Spain,
                        // Austria] is stored as [Austria, Spain].
                        cache.lock { cache.clear(); cache.addAll(result.result!!.sortedBy { it.displayName }) }
                }
            }
            catch (e: CancellationException) { throw e }
            catch (e: InternetUnreachableException) {}
            catch (e: Exception) {
                // Any other error is printed and logged, and the method returns normally.
                e.printStackTrace()
                LoggerUtils.error("CountryCache", "Exception generated in CountryCache: $e")
            }
        }
    }

    /**
     * Gets the list of countries, after (re)loading it from the server, or using the local
     * cache, if loading fails or in demo mode. When the cache is empty, the enabled countries
     * known locally are returned instead.
     * @return the list of countries.
     */
    suspend fun countries() : List<CountryDto> {
        var isEmpty = false
        cache.lock { isEmpty = cache.isEmpty() }
        val locale = appEnvironment.locale

        if ((isEmpty) || locale.name != localeName) {
            // Demo mode skips the fetch and falls through to the cached list or the local
            // fallback.
            if (!appState.demoMode)
                try {
                    val result = geonameProxy.countries(appState.authToken, locale)
                    if (result.success) {
                        val services = result.result
                        if ((services != null) && services.any()) {
                            cache.lock {
                                cache.clear(); result.result?.let { list -> cache.addAll(list.sortedBy { it.displayName }) }
                            }
                        }
                    }
                }
                catch (e: CancellationException) {
                    // Only cancellation is caught here, so unlike ensureReadAsync an unreachable
                    // network or other proxy error propagates to the caller.
                    e.printStackTrace()
                    LoggerUtils.error("CountryCache", "Exception in countries: $e")
                    throw e
                }
        }

        return cache.lock {
            // The fallback list is not stored, so it is rebuilt on each call until a server load
            // fills the list.
            if (cache.isEmpty()) {
                buildList {
                    for (it in CountryHelper.enabledCountries())
                        this.add(CountryDto().also { service ->
                            service.enteringAddressEnabled = CountryHelper.run { it.isAddressRequired() }
                            service.enteringCityEnabled = CountryHelper.run { it.isCityRequired() }
                            service.code = CountryHelper.run { it.twoLettersCode() }
                            service.displayName = it.name

                        })
                }.sortedBy { it.displayName }
            }
            else
                cache.map { it.clone() }
        }
    }
}
