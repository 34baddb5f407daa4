/*
 * Holds presentation facts about the device: the operating system passed in, a locale built by
 * createLocaleObj at construction with its name cached, and a dark-mode flag. The flag stays false
 * until evaluateDarkMode is called, which reads the brand from the injected IAppSettings and the
 * Android night-mode configuration.
 */
package com.mimerio.aristonnet.core_portable

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.di.createLocaleObj
import com.mimerio.aristonnet.domain.models.LocaleShared
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppEnvironment(
    eMobileOperatingSystem: eMobileOperatingSystemDto,
    private val context: Context
) : IAppEnvironment, KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so IAppSettings must be registered before
     * evaluateDarkMode runs.
     */
    private val appSettings: IAppSettings by inject()

    override var isDarkMode: Boolean = false
    override val operatingSystem: eMobileOperatingSystemDto = eMobileOperatingSystem
    override val localeName: String
    override val locale: LocaleShared

    init {
        locale = createLocaleObj()
        localeName = locale.name
    }

    /**
     * Atag and Htp brands are always dark; otherwise system night mode decides on Android 9 (P)
     * and newer, and older versions get light mode.
     */
    override fun evaluateDarkMode() {
        if (appSettings.brand == eBrand.Atag ||
            appSettings.brand == eBrand.Htp
        ) {
            isDarkMode = true
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Masking uiMode keeps only the night bits, so a night mode of UI_MODE_NIGHT_UNDEFINED
            // also gives false.
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> isDarkMode = true
                else -> isDarkMode = false
            }

        } else {
            isDarkMode = false
        }
    }
}
