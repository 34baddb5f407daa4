/*
 * Maps a numeric gateway registration failure code to a readable name for display or logging.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class ErrorGatewayRegistrationStepModel : WizStepModel()
{
    /**
     * Defaults to 0, which reads as "Timeout" until a real code is assigned.
     */
    var failureReason = 0
    val failureReasonStr: String
        get() = when (failureReason)
        {
            0 -> "Timeout"

            1 -> "AccessPointNotFound"

            502 -> "ServerError"

            504 -> "ServerTimeout"

            601 -> "CannotGetFirstActivationNotification"
            602 -> "FirstActivationNotificationNotFound"
            603 -> "CannotChangeGatewayTelemanagementState"
            604 -> "CannotDeleteFirstActivationNotification"
            605 -> "GatewayAlreadyRegistered"
            606 -> "CannotWriteTimeZone"
            else -> failureReason.toString()
        }
}
