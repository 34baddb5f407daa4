/*
 * Koin definition that hands back the very AristonApp it was constructed with, never a new one.
 */
package com.mimerio.aristonnet.android.ui

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AristonAppModuleDefinition4(private val app: AristonApp) : (Scope, ParametersHolder) -> AristonApp {
    override fun invoke(p1: Scope, p2: ParametersHolder): AristonApp {
        return app
    }
}
