/*
 * Builds a Koin module that supplies one Geonames location text provider, created from the Android
 * context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.GeonamesLocationTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IGeonamesLocationTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Unlike most sibling factories here, this function name has no ByPlatform suffix, so callers must
 * use this exact name.
 */
internal fun getGeonamesLocationTextProvider(): Module = module {
    single<IGeonamesLocationTextProvider> { GeonamesLocationTextProvider(androidContext()) }
}
