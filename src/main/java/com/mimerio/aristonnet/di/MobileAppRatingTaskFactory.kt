/*
 * Defines a factory lambda that creates the app rating task for the Android operating system
 * value.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.MobileAppRatingTask
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Scope and parameters are both ignored, so each invocation passes the Android value.
 */
internal val MobileAppRatingTaskFactory = { _: Scope, _: ParametersHolder ->
    MobileAppRatingTask(
        eMobileOperatingSystemDto.Android
    )
}
