/*
 * Koin definition that binds ICryptographyProvider to a CryptographyProvider constructed with no
 * arguments, so each resolution gets an instance needing nothing from the Scope or parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.cryptography.CryptographyProvider
import com.mimerio.aristonnet.cryptography.ICryptographyProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition37 : (Scope, ParametersHolder) -> ICryptographyProvider {
    override fun invoke( scope: Scope, parameters: ParametersHolder ): ICryptographyProvider =
        CryptographyProvider()

}
