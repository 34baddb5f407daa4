/*
 * Registers one WiFiConfigWizardHelper in a Koin module; with no declared type, consumers must
 * request the concrete class.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizardHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun getWiFiConfigWizardHelper(): Module = module {
    single { WiFiConfigWizardHelper(androidContext()) }
}
