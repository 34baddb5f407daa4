/*
 * Step model holding two commands and a flag; the lateinit commands throw if read before the step
 * assigns them.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class AddProductStepModel : WizStepModel() {
    lateinit var connectProduct: IMvvmCommand
    lateinit var productOnline: IMvvmCommand
    var isAssistance: Boolean = false
}
