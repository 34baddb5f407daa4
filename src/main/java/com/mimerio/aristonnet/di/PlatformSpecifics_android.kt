/*
 * Supplies the Android side of the Koin dependency graph, plus a few platform helpers that shared
 * code calls. Each property has a custom getter, so every read calls module or a get... function
 * again instead of reusing one Module. The single and singleOf definitions inside a module are
 * created once per Koin container. AndroidAppInfo and AppEnvironment need androidContext(), and
 * the foreground manager needs an Application, so Koin must be started with the Android context
 * registered.
 */
package com.mimerio.aristonnet.di

import android.app.Application
import com.mimerio.aristonnet.core_portable.AppEnvironment
import com.mimerio.aristonnet.core_portable.infrastracture.AndroidAppInfo
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.infrastructures.AppForegroundStateManager
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker

val appInfoByPlatform : Module get() = module {
    // The context passed in is the one given to androidContext at Koin start, and resolving it
    // fails if none was set.
    single<IAppInfo>{ AndroidAppInfo(androidContext()) }
}

val mobileDeviceInfoByPlatform: Module get() = getMobileDeviceInfoByPlatform()

val appReviewManagerByPlatform: Module get() = module { }

val appEnvironmentByPlatform : Module get() =  module {
    // Because this is a single definition, every IAppEnvironment injection shares one
    // AppEnvironment fixed to the Android operating system.
    single<IAppEnvironment>{
        AppEnvironment(
            eMobileOperatingSystem = eMobileOperatingSystemDto.Android,
            context = androidContext(),
        )
    }
}

/**
 * Reads language and country from the default locale at call time, so a locale change is only
 * picked up by a later call.
 */
internal fun createLocaleObj(): LocaleShared {
    val androidLocale = Locale.getDefault()
    val language = androidLocale.language
    val region = androidLocale.country

    val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    // toPattern exists only on SimpleDateFormat, so the cast is needed, and any other DateFormat
    // subclass would throw ClassCastException here.
    val shortDateFormat = (dateFormat as SimpleDateFormat).toPattern()
    // Symbols come from Locale.US, so the separator is '.' whatever the device locale.
    val decimalFormat = DecimalFormatSymbols(Locale.US)
    val decimalSeparator = decimalFormat.decimalSeparator

    val dateFormatSymbols = DateFormatSymbols.getInstance(androidLocale)
    // The Gregorian symbol arrays hold 13 entries with an empty last one, and toList keeps that
    // entry in both lists.
    val fullMonths = dateFormatSymbols.months.toList()
    val shortMonths = dateFormatSymbols.shortMonths.toList()

    // dayNames is left empty and the week always starts on Monday, independent of the device
    // locale.
    return LocaleShared(
        name = language,
        shortDatePattern = shortDateFormat,
        dayNames = listOf(),
        firstDayOfWeek = DayOfWeek.Monday,
        decimalSeparator = decimalSeparator,
        country = region,
        monthNames = fullMonths,
        shortMonthNames = shortMonths
    )
}

/**
 * Always returns false on this platform.
 */
internal fun isDebug(): Boolean = false

val crackDetectorByPlatform : Module get() = module(moduleDeclaration = CrackDetectorModule)

val wheHomeTextProviderByPlatform : Module get() = getWheHomeTextProviderByPlatform()

val plantSettingsTextProviderByPlatform : Module get() = getPlantSettingsTextProviderByPlatform()

val mobileAppRatingTaskByPlatform : Module get() = getMobileAppRatingTaskByPlatform()

@Suppress("DEPRECATION")
val connectivityChecker: Module get() = module{
    // singleOf builds AndroidConnectivityChecker through its constructor reference, resolving each
    // parameter from Koin, and bind lets it be injected as IConnectivityChecker too.
    singleOf(::AndroidConnectivityChecker)
        .bind<IConnectivityChecker>()
}

/**
 * The renamed getter stops this property's JVM getter from clashing with the no-argument function
 * getAppForegroundStateManager below.
 */
@get:JvmName("getAppForegroundStateManagerModule")
val appForegroundStateManager: Module get() = getAppForegroundStateManager()

val viewModelByPlatform: Module get() = getViewModelByPlatform()

fun getAppForegroundStateManager(): Module = module {
    single<IAppForegroundStateManager> {
        AppForegroundStateManager(
            application = (get() as Application)
        )
    }
}

val bsbDhwTextProviderByPlatform : Module get() = module(moduleDeclaration = BsbDhwTextProviderModule)

val slpDhwTextProviderByPlatform : Module get() = getSlpDhwTextProviderByPlatform()

val demoTextProviderByPlatform : Module get() = getDemoTextProviderByPlatform()

val zoneSummaryTextProviderByPlatform : Module get() = getZoneSummaryTextProviderByPlatform()

val weeklyProgTextProviderByPlatform : Module get() = getWeeklyProgTextProviderByPlatform()

val gasTypeTextProviderByPlatform : Module get() = getGasTypeTextProviderByPlatform()

val energyTipsTextServiceByPlatform : Module get() = getEnergyTipsTextServiceByPlatform()

val consumptionSettingsTextProviderByPlatform : Module get() = module(moduleDeclaration = ConsumptionSettingsTextProviderModule)

val currencyTextProviderByPlatform : Module get() = getCurrencyTextProviderByPlatform()

val wiFiConfigWizardHelper : Module get() = getWiFiConfigWizardHelper()

val wiFiConfigTextProvider : Module get() = getWiFiConfigTextProvider()

val geonamesLocationTextProvider : Module get() = getGeonamesLocationTextProvider()

val geofencingService: Module get() {
    TODO("Not yet implemented")
}

/**
 * Empty modules like this one contribute no definitions when loaded.
 */
val iWifiConfigSettings : Module get() = module { }

/**
 * Returns a fresh random UUID on every call, so callers needing a stable id must store it
 * themselves.
 */
fun getUUIDByPlatform(): String = UUID.randomUUID().toString()

val iCloudNotificationEnrollerFactory : Module get() = module { }

val iGeofenceSynchronizationExecutorSettings: Module get() = getIGeofenceSynchronizationExecutorSettings()

val iTouTextProvider : Module get() = module {  }

val atagDiagnosticsTextProvider : Module get() = module(moduleDeclaration = AtagDiagnosticsTextProviderModule)

val em30SilentLevelTextProvider : Module get() = getEm30SilentLevelTextProvider()
