/*
 * Koin definition that resolves IAndroidPieHeuristics to an AndroidPieHeuristics built around the
 * AristonApp given at construction.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.AndroidPieHeuristics
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IAndroidPieHeuristics

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AristonAppModuleDefinition29(private val app: AristonApp) : (Scope, ParametersHolder) -> IAndroidPieHeuristics {
    /**
     * Each call yields a new instance, and neither argument is read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IAndroidPieHeuristics =
        AndroidPieHeuristics(app)
}
