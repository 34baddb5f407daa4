/*
 * Returns a Koin module holding one WiFiConfigTextProvider, exposed as IWiFiConfigTextProvider and
 * given the Android context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.WiFiConfigTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each call builds a new module object.
 */
fun getWiFiConfigTextProvider(): Module = module {
    single<IWiFiConfigTextProvider> { WiFiConfigTextProvider(androidContext()) }
}
