/*
 * Step model that declares no members of its own and relies entirely on what WizStepModel
 * provides.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class CompletedGatewayRegistrationStepModel : WizStepModel() {
}
