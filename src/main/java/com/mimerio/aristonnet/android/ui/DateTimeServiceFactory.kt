/*
 * Builds a DateTimeService bound to the AristonApp passed at construction; each invocation creates
 * a new service, and the Koin scope and parameters go unused.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.infrastracture.DateTimeService
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions.IDateTimeService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DateTimeServiceFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, IDateTimeService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IDateTimeService {
        return DateTimeService(app)
    }
}
