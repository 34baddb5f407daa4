package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings

/**
 * Holds one process-wide IAppSettings in the companion object. Each construction overwrites it,
 * and reading it before any assignment throws because it is lateinit.
 */
class IOSAppSettings(iosSettings: IAppSettings) {
    companion object {
        private lateinit var settings: IAppSettings

        var iOSAppSettings: IAppSettings
            get() = settings
            set(value) {
                settings = value
            }
    }

    init {
        iOSAppSettings = iosSettings
    }
}
