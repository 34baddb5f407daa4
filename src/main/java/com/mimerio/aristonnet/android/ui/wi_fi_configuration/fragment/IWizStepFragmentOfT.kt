package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

/**
 * Adds the typed step model, and out lets the fragment stand in for supertype models.
 */
interface IWizStepFragmentOfT<out TModel : WizStepModel> : IWizStepFragment {
    val model: TModel
}
