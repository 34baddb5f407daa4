/*
 * View model with message support plus a replaceable next command, defaulting to a new
 * MvvmCommand.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import com.mimerio.aristonnet.presentation.VwModelWithMessage

open class WizStepModel : VwModelWithMessage() {
    var next: IMvvmCommand = MvvmCommand()
}
