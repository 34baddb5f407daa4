/*
 * Creates a GeolocationManager from the captured AristonApp on each invocation; the concrete
 * class, not an interface, is the type this definition produces.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.infrastructures.GeolocationManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GeolocationManagerFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, GeolocationManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeolocationManager {
        return GeolocationManager(app)
    }
}
