/*
 * Holds the state a failure step needs to offer a retry: role flags, network password text,
 * encoded seasons and a retry command.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class FailureTouStepViewModel : WizStepModel()
{
    var isRoleTou: Boolean = false
    var isTouUser: Boolean = false
    var ssidPsw: String = ""
    var base64Seasons: String = ""
    /**
     * Defaults to a fresh MvvmCommand, so callers can replace it with a command that does the
     * actual retry.
     */
    var retry: IMvvmCommand = MvvmCommand()
}
