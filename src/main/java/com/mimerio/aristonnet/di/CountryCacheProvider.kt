/*
 * Hands out the CountryCache object itself rather than a new instance.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.CountryCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CountryCacheProvider : (Scope, ParametersHolder) -> CountryCache {
    /**
     * No parentheses follow CountryCache, so every call returns the same shared object and does
     * not construct one.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CountryCache =
        CountryCache
}
