/*
 * Registers the consumption settings text factory as a Koin single, so Koin builds it once and
 * hands back that same instance afterwards.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.interfaces.IConsumptionSettingsTextProvider
import org.koin.core.module.Module

internal object ConsumptionSettingsTextProviderModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<IConsumptionSettingsTextProvider>(definition = ConsumptionSettingsTextProviderFactory)
    }
}
