/*
 * Wizard step model that adds nothing to WizStepModel's base behavior.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class NotInListStepModel : WizStepModel()
