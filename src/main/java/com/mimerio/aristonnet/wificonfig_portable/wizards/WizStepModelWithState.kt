/*
 * Extends the step model with an optional observable Pending/Success/Failure state and an optional
 * retry command, both null until assigned.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

open class WizStepModelWithState : WizStepModel(){
  var state: ObservableProperty<eState>? = null
  var retry: IMvvmCommand?               = null

  enum class eState{
    Pending, Success, Failure
  }

}
