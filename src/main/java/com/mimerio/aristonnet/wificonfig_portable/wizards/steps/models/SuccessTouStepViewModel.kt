/*
 * Plain step state whose two flags start false and two strings start empty.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class SuccessTouStepViewModel : WizStepModel() {
    var isRoleTou = false
    var isTouUser = false
    var psn: String = ""
    var base64Seasons: String = ""
}
