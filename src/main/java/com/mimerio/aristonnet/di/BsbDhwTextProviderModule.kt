/*
 * Registers the BsbDhw text factory as a Koin single, so one shared provider answers every request
 * for the interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.interfaces.IBsbDhwTextProvider
import org.koin.core.module.Module

internal object BsbDhwTextProviderModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<IBsbDhwTextProvider>(definition = BsbDhwTextProviderFactory)
    }
}
