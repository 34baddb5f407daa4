package com.mimerio.aristonnet.core_portable.interfaces

import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.domain.models.LocaleShared

interface IAppEnvironment {
    val operatingSystem: eMobileOperatingSystemDto

    val locale: LocaleShared
    /**
     * The default returns LocaleShared.current and, unlike localeName, cannot yield null
     * unless overridden.
     */
    val systemCulture: LocaleShared get() = LocaleShared.current
    val localeName: String?
    var isDarkMode: Boolean
    fun evaluateDarkMode()
}
