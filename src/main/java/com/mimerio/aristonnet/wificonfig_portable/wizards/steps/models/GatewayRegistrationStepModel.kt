/*
 * Wizard step that takes all its state handling from WizStepModelWithState.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState

class GatewayRegistrationStepModel : WizStepModelWithState()
