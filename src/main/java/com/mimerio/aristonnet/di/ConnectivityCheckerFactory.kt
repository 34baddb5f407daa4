/*
 * Supplies a new ConnectivityChecker as IConnectivityChecker for Koin; unlike the text provider
 * factories it reads nothing from the scope, so no Android context is needed.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.bridge.services.ConnectivityChecker
import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectivityCheckerFactory : Function2<Scope, ParametersHolder, IConnectivityChecker> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IConnectivityChecker {
        return ConnectivityChecker()
    }
}
