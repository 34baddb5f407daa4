/*
 * Acts as the Koin definition for IConsumptionSettingsTextProvider, passing the scope's Android
 * context into ConsumptionSettingsTextProvider; resolving it fails unless Koin was started with an
 * Android context, because androidContext() requires one.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.ConsumptionSettingsTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IConsumptionSettingsTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConsumptionSettingsTextProviderFactory : (Scope, ParametersHolder) -> IConsumptionSettingsTextProvider {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IConsumptionSettingsTextProvider {
        return ConsumptionSettingsTextProvider(scope.androidContext())
    }
}
