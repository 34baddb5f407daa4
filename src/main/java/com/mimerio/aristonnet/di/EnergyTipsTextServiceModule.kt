/*
 * Builds a Koin module that supplies one energy tips text service, created with the Android
 * context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.EnergyTipsTextService
import com.mimerio.aristonnet.presentation.interfaces.IEnergyTipsTextService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

internal fun getEnergyTipsTextServiceByPlatform(): Module = module {
    // As a single, Koin creates the service once and reuses it for every injection.
    single<IEnergyTipsTextService> { EnergyTipsTextService(androidContext()) }
}
