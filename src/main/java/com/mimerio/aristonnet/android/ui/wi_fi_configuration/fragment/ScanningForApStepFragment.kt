/*
 * Shows the scanning-for-access-point step on top of a base class with circle support. It inflates
 * its layout into the inherited mRootView, fills in the step counter and progress bar, sets the
 * toolbar title and then calls initCircles. The view getters look up their ids in mRootView on
 * every access, so the root must be assigned before any of them run.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WizStepFragmentBaseWithCircle
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

/**
 * Step wrapper for "ScanningForAp"
 */
class ScanningForApStepFragment : WizStepFragmentBaseWithCircle(), IWizStepFragmentOfT<ScanningForApStepModel> {

    private val viewModel: IWizardVwModel by inject()

    override var model: ScanningForApStepModel = viewModel.scanningForApStepModel

    // region Getters

    private val txtProgress: TextView get() = mRootView.findViewById(R.id.txtProgress)

    private val progressBar: ProgressBar get() = mRootView.findViewById(R.id.progressBar)

    // endregion

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Must come first, because both getters below and the returned view depend on mRootView.
        mRootView = inflater.inflate(R.layout.wificfg_scanning_for_ap_step_fragment, container, false)

        // Uses the same page 2 of 6 and 33 percent bar as the manual connect step, since 2 / 6 is
        // about 33 percent.
        txtProgress.text = getString(R.string.pagexOfy).formatMe(2,6)
        progressBar.progress = 33

        setToolbarTitle(getString(R.string.wificfgAppConnect))

        initCircles()

        return mRootView

    }

}
