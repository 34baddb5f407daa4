/*
 * Exposes a function returning a Koin module built with the module DSL.
 */
package com.mimerio.aristonnet.di

import org.koin.core.module.Module
import org.koin.dsl.module

fun getIWifiConfigSettings(): Module = module {
    TODO("Not yet implemented")
}
