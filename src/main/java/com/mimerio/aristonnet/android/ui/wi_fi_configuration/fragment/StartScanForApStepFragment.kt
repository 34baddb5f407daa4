/*
 * Shows the first of six steps of the Wi-Fi configuration wizard, the step that starts the
 * access-point scan. The fragment takes its step model from the injected wizard view model and
 * inflates a view-binding layout. It sets the progress bar and text to page one and sends the
 * button tap through next(). next() runs either the model's manual-connection command or its next
 * command, depending on the fine location permission.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgStartScanForApStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class StartScanForApStepFragment : WizStepFragmentBase(),
  IWizStepFragmentOfT<StartScanForApStepModel> {

  private val viewModel: IWizardVwModel by inject()

  /**
   * Read once when the fragment is built, which resolves the lazily injected viewModel at that
   * point, so later changes to the view model's property are not picked up.
   */
  override var model: StartScanForApStepModel = viewModel.startScanForApStepModel

  override fun getScreenName(): String = "WiFiConfigAPStart"

  private lateinit var binding: WificfgStartScanForApStepFragmentBinding
  private val txtProgress get() = binding.txtProgress
  private val progressBar get() = binding.progressBar
  private val btnStartScanNext get() = binding.btnStartScanNext

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    binding = WificfgStartScanForApStepFragmentBinding.inflate(inflater, container, false)

    // 16 is page 1 of 6 as a truncated percentage (100 / 6 = 16), matching the text below.
    progressBar.progress = 16
    txtProgress.text = getString(R.string.pagexOfy).formatMe(1, 6)

    btnStartScanNext.setOnClickListener { next() }

    setToolbarTitle(getString(R.string.drawerMenuEntry_addProduct))

    return binding.root
  }

  private fun next() {
    // Without fine location permission the AP scan can't run, so fall back to manual connection
    if (!RuntimePermissionsHelper.run { requireActivity().hasAccessFineLocationRuntimePermissions() }) {
      // manualConnection is nullable, so when it is null the tap has no effect.
      model.manualConnection?.execute()
    }
    else {
      model.next.execute()
    }
  }
}
