/*
 * Shows step five of six of the Wi-Fi configuration wizard while the connection is being made. The
 * layout is inflated into mRootView, and its views are looked up by id. Before returning the view,
 * it copies two flags from the most recent stored login into the step model and hides the back
 * button.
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
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiConnectingStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class WifiConnectingStepFragment : WizStepFragmentBaseWithCircle(),
  IWizStepFragmentOfT<WifiConnectingStepModel> {
  private val viewModel: IWizardVwModel by inject()

  override var model: WifiConnectingStepModel = viewModel.wifiConnectingStepModel

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    // txtProgress and progressBar look themselves up in mRootView, so it must be assigned before
    // they are used.
    mRootView = inflater.inflate(R.layout.wificfg_wifi_connecting_step_fragment, container, false)

    txtProgress.text = getString(R.string.pagexOfy).formatMe(5, 6)
    // 83 is page 5 of 6 as a truncated percentage (500 / 6 = 83).
    progressBar.progress = 83

    val login = database.loginRealm.tryGetMostRecent()
    // With no stored login, both flags keep whatever values the model already had.
    if (login != null) {
      model.isAssistance = login.isCat()
      // True only for the exact codes "CN" and "CNH".
      model.noMap = (login.countryCode == "CN" || login.countryCode == "CNH")
    }

    setToolbarTitle(getString(R.string.wificfgWiFiConnect))
    setBackButtonVisible(false)

    initCircles()
    return mRootView
  }

  /**
   * Looked up on every access rather than cached.
   */
  private val txtProgress get() = mRootView.findViewById<TextView>(R.id.txtProgress)
  private val progressBar get() = mRootView.findViewById<ProgressBar>(R.id.progressBar)

}
