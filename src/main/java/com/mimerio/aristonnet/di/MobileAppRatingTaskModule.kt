/*
 * Registers the app rating task factory as a Koin singleton.
 */
package com.mimerio.aristonnet.di

import org.koin.core.module.Module
import org.koin.dsl.module

// MODULE DEFINITION.

fun getMobileAppRatingTaskByPlatform(): Module = module {
    // The binding type is inferred from the factory's return type.
    single {
        MobileAppRatingTaskFactory.invoke(this, it)
    }
}
