/*
 * Exposes a wizard step's Fragment, a check for whether it holds a given model, and a product
 * registration flag.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import androidx.fragment.app.Fragment
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

interface IWizStepFragment {
    fun getTheFragment(): Fragment

    fun hasModel(model: WizStepModel) : Boolean
    val isProductRegistrationStep: Boolean
}
