/*
 * Builds a Koin module that supplies one shared demo text provider, created from the Android
 * context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.infrastracture.DemoTextProvider
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

internal fun getDemoTextProviderByPlatform(): Module = module {
    // Consumers ask Koin for IDemoTextProvider, so they never depend on the concrete class.
    single<IDemoTextProvider> { DemoTextProvider(androidContext()) }
}
