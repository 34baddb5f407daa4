/*
 * Koin definition supplying IWebClient as a DroidWebClientImpl.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.bridge.wi_fi_configuration.DroidWebClientImpl
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWebClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The AristonApp passed in at construction is handed to every DroidWebClientImpl this definition
 * creates, and Scope and parameters are ignored.
 */
internal class AristonAppModuleDefinition28(private val app: AristonApp) : (Scope, ParametersHolder) -> IWebClient {
    override fun invoke(p1: Scope, p2: ParametersHolder): IWebClient =
        DroidWebClientImpl(app)
}
