/*
 * Offers a Koin module binding IWheHomeTextProvider to one WheHomeTextProvider, created on first
 * request with the Android context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.WheHomeTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun getWheHomeTextProviderByPlatform(): Module = module {
    single<IWheHomeTextProvider> { WheHomeTextProvider(androidContext()) }
}
