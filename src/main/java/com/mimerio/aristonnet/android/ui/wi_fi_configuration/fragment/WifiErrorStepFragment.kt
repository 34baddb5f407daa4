/*
 * Shows the Wi-Fi configuration wizard's error screen, whose progress follows the step stored in
 * the model rather than a fixed page. The model comes from the injected wizard view model. The
 * retry button runs the model's next command. When the model flags a connecting error, the title,
 * subtitle and both tips are replaced with failure texts.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgWifiErrorFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiErrorStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class WifiErrorStepFragment : WizStepFragmentBase(),
  IWizStepFragmentOfT<WifiErrorStepModel> {

  private val viewModel: IWizardVwModel by inject()

  override var model: WifiErrorStepModel = viewModel.wifiErrorStepModel

  override fun getScreenName(): String = "WiFiConfigNetworkNotFound"

  private lateinit var binding: WificfgWifiErrorFragmentBinding
  private val txtProgress get() = binding.txtProgress
  private val progressBar get() = binding.progressBar
  private val btnRetry get() = binding.btnRetry

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    // The getters above read binding, which is lateinit, so using them before this line throws.
    binding = WificfgWifiErrorFragmentBinding.inflate(inflater, container, false)

    // step must be non-null or !! throws; the math is integer, so step 3 gives 300 / 6 = 50 and
    // step 5 gives 83.
    progressBar.progress = model.step!!.value * 100 / 6
    txtProgress.text = getString(R.string.pagexOfy).formatMe(model.step!!.value, 6)
    btnRetry.setOnClickListener { model.next.execute() }

    setToolbarTitle(getString(R.string.wificfgWiFiConnect))

    // Otherwise the texts set in the layout stay as they are.
    if (model.isConnectingError) {
      binding.txtTitle.text = getString(R.string.wificfgFailureTitle)
      binding.txtSubtitle.text = getString(R.string.wificfgFailureDescription)

      binding.txtTip1.text = getString(R.string.wificfgFailureCorrectPasswordTitle)
      binding.txtTip1Sub.text = getString(R.string.wificfgFailureCorrectPasswordContent)

      binding.txtTip2.text = getString(R.string.wificfgFailureNoSolutionTitle)
      binding.txtTip2Sub.text = getString(R.string.wificfgFailureNoSolutionContent)
    }

    return binding.root
  }
}
