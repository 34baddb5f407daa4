/*
 * Shows the last step of a Wi-Fi configuration wizard, where the user can either register the
 * gateway or finish. The step model comes from the injected wizard view model. onCreateView
 * inflates the binding, sets the progress display and toolbar title, and wires two buttons. Each
 * button logs an analytics event and then runs a command on the model. The private view properties
 * read from binding, so they can only be used after onCreateView has assigned it.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgAssistanceAskGwRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceAskGwRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class AssistanceAskGwRegistrationStepFragment : WizStepFragmentBase(),
	IWizStepFragmentOfT<AssistanceAskGwRegistrationStepModel> {

	private lateinit var binding: WificfgAssistanceAskGwRegistrationStepFragmentBinding
	private val viewModel: IWizardVwModel by inject()
	/**
	 * Reading the lazily injected viewModel here resolves it while the fragment is being
	 * constructed, so Koin must already be able to provide it.
	 */
	override var model: AssistanceAskGwRegistrationStepModel = viewModel.assistanceAskGwRegistrationStepModel

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = WificfgAssistanceAskGwRegistrationStepFragmentBinding.inflate(inflater, container, false)

		// Progress is fixed at step 6 of 6 with the bar set to 100.
		txtProgress.text = getString(R.string.pagexOfy).formatMe(6,6)
		progressBar.progress = 100

		// Logging is launched in a coroutine, so the command runs without waiting for the event to
		// be sent.
		lytRegisterNow.setOnClickListener {
			logEvent("wifi_tc_procedure_cat")
			model.registerGateway.execute()
		}
		lytConcludeWizard.setOnClickListener {
			logEvent("wifi_end_procedure_cat")
			model.next.execute()
		}
		setToolbarTitle(getString(R.string.wificfgRegistration))

		return binding.root
	}
	private fun logEvent(event: String) {
		// The coroutine is tied to the fragment's lifecycle. If AnalyticsService.current is null,
		// nothing is logged.
		lifecycleScope.launch {
			AnalyticsService.current?.logEvent(
				event,
				emptyMap()
			)
		}
	}

	private val txtProgress: TextView
		get() = binding.txtProgress
	private val progressBar: ProgressBar
		get() = binding.progressBar

	private val lytRegisterNow: LinearLayout
		get() = binding.lytRegisterNow
	private val lytConcludeWizard: LinearLayout
		get() = binding.lytConcludeWizard
}
