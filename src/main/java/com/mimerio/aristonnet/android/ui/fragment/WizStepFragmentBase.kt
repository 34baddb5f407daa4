/*
 * Base class for wizard step fragments. At construction it captures the model of the wizard's
 * current step so that `hasModel` can match it later. It forwards toolbar title and back button
 * changes to whichever of the two wizard activities hosts it. Under any other host these calls do
 * nothing.
 */
package com.mimerio.aristonnet.android.ui.fragment

import androidx.fragment.app.Fragment
import com.mimerio.aristonnet.android.ui.time_of_use.wi_fi_config_tou.WiFiConfigTouActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragment
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard

open class WizStepFragmentBase : FragmentBase(), IWizStepFragment {
    private var mRunOnce: Boolean = false
    /**
     * Set once in `init`; it stays null when no wizard is current or the step has no model.
     */
    private var mModel: WizStepModel? = null

    override fun onStart() {
        super.onStart()
        if (!mRunOnce) {
            mRunOnce = true
        }
    }

    override fun getTheFragment(): Fragment {
        return this
    }
    open fun safeOnPropertyChanged() {}

    /**
     * Runs at construction, so the fragment is tied to the step that was current then; later step
     * changes are not picked up.
     */
    init {
        if (WiFiConfigWizard.current != null) {
            mModel = (WiFiConfigWizard.current?.currentOrStartStep)?.model
        }
    }
    fun setToolbarTitle(title: String) {
        // Under any other activity the title is left unchanged.
        if (activity is WifiConfigWizardActivity) {
            (activity as WifiConfigWizardActivity).setToolbarTitle(title)
        } else if (activity is WiFiConfigTouActivity) {
            (activity as WiFiConfigTouActivity).setToolbarTitle(title)
        }
    }
    fun setBackButtonVisible(status : Boolean) {
        if (activity is WifiConfigWizardActivity) {
            (activity as WifiConfigWizardActivity)._setBackButtonVisible(status)
        } else if (activity is WiFiConfigTouActivity) {
            (activity as WiFiConfigTouActivity)._setBackButtonVisible(status)
        }
    }

    override fun hasModel(model: WizStepModel): Boolean {
        // Compares by reference, not `equals`, so only the very model object captured in `init`
        // matches.
        return mModel === model
    }

    override val isProductRegistrationStep: Boolean
        get() {
            // Defaults to false; subclasses may override it to mark a registration step.
            return false
        }

}
