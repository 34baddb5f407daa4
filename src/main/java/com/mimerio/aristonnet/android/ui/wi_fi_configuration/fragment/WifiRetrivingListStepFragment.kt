/*
 * Builds the wizard step view shown while the Wi-Fi network list is retrieved, filling in its page
 * counter, progress bar, toolbar title and circles. The step model is read from the injected
 * wizard view model when the fragment is constructed. The view lookups only work after
 * onCreateView has stored the root view.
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
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiRetrivingListStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class WifiRetrivingListStepFragment : WizStepFragmentBaseWithCircle(),
    IWizStepFragmentOfT<WifiRetrivingListStepModel> {

    private val viewModel: IWizardVwModel by inject()

    override var model: WifiRetrivingListStepModel = viewModel.wifiRetrivingListStepModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.wificfg_wifi_retriving_list_step_fragment, container, false)
        // This must be set before txtProgress and progressBar are read, because both look up their
        // views in mRootView.
        mRootView = view

        // update page title
        txtProgress.text = formatMe(getString(R.string.pagexOfy),3 ,6)

        // update progressbar
        progressBar.progress = 50
        
        // set tool bar title
        setToolbarTitle(getString(R.string.wificfgWiFiConnect))

        // init circles
        initCircles()

        return mRootView
    }

    /**
     * The view is looked up again on every access rather than cached, so each read searches the
     * current root view.
     */
    private val txtProgress : TextView
        get() = mRootView.findViewById(R.id.txtProgress)

    private val progressBar : ProgressBar
    get() = mRootView.findViewById(R.id.progressBar)
}
