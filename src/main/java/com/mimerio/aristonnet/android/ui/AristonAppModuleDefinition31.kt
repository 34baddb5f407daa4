/*
 * Koin definition that provides ICloudNotificationEnrollerFactory as a
 * CloudNotificationEnrollerFactory built from the AristonApp.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.core_portable.cloud_messages.CloudNotificationEnrollerFactory
import com.mimerio.aristonnet.core_portable.cloud_messages.ICloudNotificationEnrollerFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Being a class rather than an object, it must be created with the app instance before it can be
 * registered, and each invocation reuses that same app.
 */
internal class AristonAppModuleDefinition31(private val app: AristonApp) : (Scope, ParametersHolder) -> ICloudNotificationEnrollerFactory {
    override fun invoke(p1: Scope, p2: ParametersHolder): ICloudNotificationEnrollerFactory =
        CloudNotificationEnrollerFactory(app)
}
