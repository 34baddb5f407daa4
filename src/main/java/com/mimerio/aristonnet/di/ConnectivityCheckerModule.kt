/*
 * Registers the connectivity checker factory as a Koin single, giving all callers one shared
 * checker instance.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import org.koin.core.module.Module

internal object ConnectivityCheckerModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<IConnectivityChecker>(definition = ConnectivityCheckerFactory)
    }
}
