/*
 * Koin-style factory that ignores its scope and parameters and returns a new WhePlantService on
 * each call, typed as IWhePlantService.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhePlantServiceProvider : (Scope, ParametersHolder) -> IWhePlantService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWhePlantService =
        WhePlantService()
}
