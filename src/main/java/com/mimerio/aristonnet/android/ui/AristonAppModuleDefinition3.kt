/*
 * Koin definition binding IHttpUtils to a new HttpUtils built with no arguments, so the instance
 * takes nothing from the Scope or parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.bridge.communications.HttpUtils
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition3 : (Scope, ParametersHolder) -> IHttpUtils {
    override fun invoke(p1: Scope, p2: ParametersHolder): IHttpUtils =
        HttpUtils()
}
