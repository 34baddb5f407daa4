package com.mimerio.aristonnet.core_portable.interfaces

import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.domain.models.LocaleShared

interface IAppEnvironment {
    val operatingSystem: eMobileOperatingSystemDto

    fun getLocale(): LocaleShared
    /**
     * The default returns LocaleShared.current and, unlike getLocaleName(), cannot yield null
     * unless overridden.
     */
    fun getSystemCulture(): LocaleShared { return LocaleShared.current }
    fun getLocaleName(): String?
    var isDarkMode: Boolean
    fun evaluateDarkMode()
}
