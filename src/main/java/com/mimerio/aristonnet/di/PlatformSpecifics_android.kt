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
import java.util.Locale
import java.util.UUID
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each access to these getters builds a new Module, so reading one twice gives two separate
 * instances.
 */
actual val appInfoByPlatform : Module get() = module {
    // androidContext() throws unless Koin was started with an Android context.
    single<IAppInfo>{ AndroidAppInfo(androidContext()) }
}

/**
 * This registers nothing on Android, so lookups of its types must come from another module.
 */
actual val mobileDeviceInfoByPlatform: Module get() = module{ }

actual val appReviewManagerByPlatform: Module get() = module { }

actual val appEnvironmentByPlatform : Module get() =  module {
    single<IAppEnvironment>{
        AppEnvironment(
            MobileOperatingSystem = eMobileOperatingSystemDto.Android,
            context = androidContext(),
        )
    }
}

internal actual fun createLocaleObj(): LocaleShared {
    val androidLocale = Locale.getDefault()
    val language = androidLocale.language
    val region = androidLocale.country

    val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    val shortDateFormat = dateFormat.toString()
    // The separator comes from Locale.US, so it is '.' whatever the device locale is.
    val decimalFormat = DecimalFormatSymbols(Locale.US)
    val decimalSeparator = decimalFormat.decimalSeparator

    // Month names follow the device locale. getMonths() returns 13 entries for the Gregorian
    // calendar, the last one empty.
    val dateFormatSymbols = DateFormatSymbols.getInstance(androidLocale)
    val fullMonths = dateFormatSymbols.months.toList()
    val shortMonths = dateFormatSymbols.shortMonths.toList()

    // The long date format stays empty and the week always starts on Monday, whatever the locale
    // says.
    return LocaleShared(
        language = language,
        shortDateFormat = shortDateFormat,
        longDateFormat = listOf(),
        startDayOfWeek = DayOfWeek.Monday,
        decimalSeparator = decimalSeparator,
        culture = region,
        fullMonths = fullMonths,
        shortMonths = shortMonths
    )
}

internal actual val isDebug: Boolean
    get() = false

actual val crackDetectorByPlatform : Module get() = module { }

actual val wheHomeTextProviderByPlatform : Module get() = module { }

actual val plantSettingsTextProviderByPlatform : Module get() = module { }

actual val mobileAppRatingTaskByPlatform : Module get() = module {  }

@Suppress("DEPRECATION")
actual val connectivityChecker: Module get() = module{
    singleOf(::AndroidConnectivityChecker)
        .bind<IConnectivityChecker>()
}

/**
 * This resolves Application from Koin, and the cast fails unless an Application is registered
 * there.
 */
actual fun getAppForegroundStateManager(): Module = module {
    single<IAppForegroundStateManager> {
        AppForegroundStateManager(
            application = (get() as Application)
        )
    }
}

actual val bsbDhwTextProviderByPlatform : Module get() = module { }

actual val slpDhwTextProviderByPlatform : Module get() = module { }

actual val demoTextProviderByPlatform : Module get() = module { }

actual val zoneSummaryTextProviderByPlatform : Module get() = module { }

actual val weeklyProgTextProviderByPlatform : Module get() = module { }

actual val gasTypeTextProviderByPlatform : Module get() = module { }

actual val energyTipsTextServiceByPlatform : Module get() = module { }

actual val consumptionSettingsTextProviderByPlatform : Module get() = module { }

actual val currencyTextProviderByPlatform : Module get() = module { }

actual val wiFiConfigWizardHelper : Module get() = module { }

actual val wiFiConfigTextProvider : Module get() = module { }

actual val geonamesLocationTextProvider : Module get() = module {  }

actual val geofencingService: Module get() {
    TODO("Not yet implemented")
}

actual val iWifiConfigSettings : Module get() = module { }

/**
 * Every call returns a new random UUID, so the value changes between calls and runs.
 */
actual fun getUUIDByPlatform(): String = UUID.randomUUID().toString()

actual val iCloudNotificationEnrollerFactory : Module get() = module { }

actual val iGeofenceSynchronizationExecutorSettings: Module get() = module {  }

actual val iTouTextProvider : Module get() = module {  }

actual val atagDiagnosticsTextProvider : Module get() = module {  }

actual val em30SilentLevelTextProvider : Module get() = module {  }
