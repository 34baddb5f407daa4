/*
 * Starts the global Koin container with the shared module list and one platform module, through
 * one overload per platform. The Android overload takes a single platform module. The iOS overload
 * also takes native components and wraps each in a small inline module that binds a shared
 * interface to the object the component exposes. Koin allows one started application per process,
 * so exactly one of these must be called, once, before any injection.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.cryptography.ICryptographyProvider
import com.mimerio.aristonnet.cryptography.IOSCryptographyProviderComponent
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileStartReviewManager
import com.mimerio.aristonnet.infrastructures.IOSMobileAppReviewManagerComponent
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfigManagerComponent
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerComponent
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module

/**
 * Android entry point: the caller supplies the Android-specific definitions, and everything else
 * comes from the shared module values. There is no appDeclaration hook, so logging or Android
 * context setup must live inside androidModule.
 */
fun initKoin(
    androidModule: Module,
):KoinApplication = startKoin {
    // Loads all listed modules into one global context, so a dependency defined in any of them can
    // be resolved by definitions in the others.
    modules(
        androidModule,
        commonGlobalModule,
        viewModelByPlatform,
        realmModule,
        appInfoByPlatform,
        mobileDeviceInfoByPlatform,
        appReviewManagerByPlatform,
        appEnvironmentByPlatform,
        mobileAppRatingTaskByPlatform,
        crackDetectorByPlatform,
        wheHomeTextProviderByPlatform,
        plantSettingsTextProviderByPlatform,
        connectivityChecker,
        demoTextProviderByPlatform,
        zoneSummaryTextProviderByPlatform,
        weeklyProgTextProviderByPlatform,
        appForegroundStateManager,
        bsbDhwTextProviderByPlatform,
        slpDhwTextProviderByPlatform,
        gasTypeTextProviderByPlatform,
        energyTipsTextServiceByPlatform,
        consumptionSettingsTextProviderByPlatform,
        currencyTextProviderByPlatform,
        wiFiConfigWizardHelper,
        wiFiConfigTextProvider,
        geonamesLocationTextProvider,
        weeklyProgTextProviderByPlatform,
        iGeofenceSynchronizationExecutorSettings,
        atagDiagnosticsTextProvider,
        em30SilentLevelTextProvider
    )
}

/**
 * iOS entry point. The native components arrive as parameters because they are built on the iOS
 * side and must be handed to shared code rather than constructed by Koin.
 */
fun initKoin(
    iosModule: Module,
    iOSMobileAppReviewManagerComponent: IOSMobileAppReviewManagerComponent,
    nativeWiFiManagerComponent: WiFiManagerComponent,
    nativeWiFiConfigManagerComponent: WiFiConfigManagerComponent,
    nativeCryptographyProvider: IOSCryptographyProviderComponent,
    appDeclaration: KoinAppDeclaration = {}
):KoinApplication = startKoin {
    // Runs the caller's configuration before modules are loaded, so settings such as a logger
    // apply while the definitions are registered.
    appDeclaration()
    // Unlike the Android list, this one adds geofencing, notification enrollment, Wi-Fi config
    // settings and the iTou text provider modules.
    modules(
        iosModule,
        commonGlobalModule,
        viewModelByPlatform,
        realmModule,
        appInfoByPlatform,
        mobileDeviceInfoByPlatform,
        appReviewManagerByPlatform,
        appEnvironmentByPlatform,
        mobileAppRatingTaskByPlatform,
        crackDetectorByPlatform,
        connectivityChecker,
        demoTextProviderByPlatform,
        appForegroundStateManager,
        bsbDhwTextProviderByPlatform,
        slpDhwTextProviderByPlatform,
        gasTypeTextProviderByPlatform,
        energyTipsTextServiceByPlatform,
        consumptionSettingsTextProviderByPlatform,
        currencyTextProviderByPlatform,
        wiFiConfigWizardHelper,
        wiFiConfigTextProvider,
        geonamesLocationTextProvider,
        currencyTextProviderByPlatform,
        geofencingService,
        iCloudNotificationEnrollerFactory,
        weeklyProgTextProviderByPlatform,
        zoneSummaryTextProviderByPlatform,
        iWifiConfigSettings,
        iTouTextProvider,
        iGeofenceSynchronizationExecutorSettings,
        wheHomeTextProviderByPlatform,
        plantSettingsTextProviderByPlatform,
        atagDiagnosticsTextProvider,
        em30SilentLevelTextProvider,

        //module che inietta il servizio di start catena review ios
        module {
            // The lambda runs on first resolution, and single caches its result, so the
            // component's property is read once and then shared.
            single<IMobileStartReviewManager> {
                iOSMobileAppReviewManagerComponent.iOSStartReviewManager
            }
        },

        // module che iniezia la librería di iOS per la gestione delle reti wifi
        module {
            // Exposes the native Wi-Fi manager under the shared interface, so common code never
            // depends on the iOS type.
            single<IWiFiManager> {
                nativeWiFiManagerComponent.wifiManager
            }
        },

        // module che iniezia la librería di iOS per la gestione del config manager
        module {
            // Binds the component's config manager as a lazily created singleton in the same way.
            single<IWiFiConfigManager> {
                nativeWiFiConfigManagerComponent.wifiConfigManager
            }
        },

        // module che iniezia la librería di iOS per la criptioghrfia
        module {
            // Makes the native cryptography provider the single instance returned for every
            // ICryptographyProvider request.
            single<ICryptographyProvider> {
                nativeCryptographyProvider.cryptographyProvider
            }
        },


        )
}
