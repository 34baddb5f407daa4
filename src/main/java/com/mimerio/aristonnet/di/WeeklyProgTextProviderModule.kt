/*
 * Supplies a Koin module whose one IWeeklyProgTextProvider instance is shared by every component
 * that asks for that interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.WeeklyProgTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IWeeklyProgTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun getWeeklyProgTextProviderByPlatform(): Module = module {
    // Consumers resolve it by interface type, not by class.
    single<IWeeklyProgTextProvider> { WeeklyProgTextProvider(androidContext()) }
}
