/*
 * Registers the plant settings text provider factory as a Koin singleton bound to its interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.interfaces.IPlantSettingsTextProvider
import org.koin.core.module.Module
import org.koin.dsl.module

fun getPlantSettingsTextProviderByPlatform(): Module = module {
    single<IPlantSettingsTextProvider> {
        PlantSettingsTextProviderFactory.invoke(this, it)
    }
}
