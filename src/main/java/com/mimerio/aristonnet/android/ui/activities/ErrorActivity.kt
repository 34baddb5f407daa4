/*
 * Shows a gateway error screen, blocking or non-blocking, built from the extras that startMe packs
 * into the launching Intent. The error type travels as an enum ordinal and is decoded again in
 * both screenName and onCreate. onCreate either shows the stored assistance contact or offers a
 * button to request assistance, and lets non-blocking warnings be silenced in the database.
 * onStart stores the error from an opened push notification, then refreshes bus errors from the
 * server when authenticated. onResume closes the screen during planned maintenance.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ErrorActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.helpers.formatMe
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.core.component.inject

class ErrorActivity : FragmentActivityBase() {
	object IntentKeys {
		const val gatewayId = "gatewayId"
		const val errorType = "errorType"
		const val errorCode = "errorCode"
		const val errorDescription = "errorDescription"
		const val pushNotification = "pushNotification"
	}

	enum class eErrorType {
		Blocking,
		NonBlocking
	}

	companion object {
		/**
		 * The notification is encoded as JSON here so onStart can decode it back. NEW_TASK lets a
		 * non-Activity context start the screen, and SINGLE_TOP with CLEAR_TOP reuses an existing
		 * instance instead of stacking another.
		 */
		fun startMe(context: Context, gatewayId: String, errorType: eErrorType, errorCode: String, errorDescription: String, pushNotification: BlockingErrorNotification? = null) {
			val intent = Intent(context, ErrorActivity::class.java)
			intent.putExtra(IntentKeys.gatewayId, gatewayId)
			// Only the ordinal is stored, so reordering eErrorType entries changes how existing
			// intents are read.
			intent.putExtra(IntentKeys.errorType, errorType.ordinal)
			intent.putExtra(IntentKeys.errorCode, errorCode)
			intent.putExtra(IntentKeys.errorDescription, errorDescription)
			pushNotification?.let {
				intent.putExtra(IntentKeys.pushNotification, Json.encodeToString(BlockingErrorNotification.serializer(), it))
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
			context.startActivity(intent)
		}
	}

	override val checkBlockingErrorsOnStart = false
	override val ignoreOperationFailed = true
	private val busErrorService by inject<IBusErrorService>()

	override val screenName: String?
		get() = let {
			// A missing extra defaults to 0, which is Blocking. An ordinal outside the entries
			// makes first throw NoSuchElementException.
			val errorType = intent.getIntExtra(IntentKeys.errorType, 0).let { e -> eErrorType.entries.first { it.ordinal == e } }
			if (errorType == eErrorType.Blocking)
				screenClassName.error
			else
				screenClassName.notBlockingError
		}

	private lateinit var binding: ErrorActivityBinding
	val appEnvironment by inject<IAppEnvironment>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val catProfile = database.catProfileRealm[appState.currentGatewayId]
		// Assistance counts as filled only when the current gateway has a profile and its name is
		// not the literal "__NULL__".
		val isAssistanceFilled = catProfile != null && !catProfile.name.contentEquals("__NULL__")

		binding = DataBindingUtil.setContentView(this, R.layout.error_activity)
		setToolbarAsActionBar(binding.toolbar.toolbar)
		setActionBarTitle(getString(R.string.errorCodeNotificationTitle))

		val errorType = intent.getIntExtra(IntentKeys.errorType, 0).let { e -> eErrorType.entries.first { it.ordinal == e } }

		binding.imgErrorType.let {
			it.setImageResource(
				if (errorType == eErrorType.Blocking)
					R.drawable.icons_error
				else
					R.drawable.icons_error_2
			)
		}

		binding.txtBodyTitle.text = getString(R.string.errorCodeNotificartionSubtitle).formatMe(intent.getStringExtra(IntentKeys.errorCode) ?: "")

		// These two views are mutually exclusive. For example, Blocking with a filled profile
		// shows lytAssistance, while NonBlocking always shows the contact button.
		binding.btnContactAssistance.visibleOrGone(errorType == eErrorType.NonBlocking || !isAssistanceFilled)
		binding.lytAssistance.visibleOrGone(!(errorType == eErrorType.NonBlocking || !isAssistanceFilled))
		binding.btnDontShowAgain.visibleOrGone(errorType == eErrorType.NonBlocking)

		binding.btnDontShowAgain.setOnClickListener {
			AnalyticsService.current?.logEvent("warning_dont_show_click")

			lifecycleScope.launch {
				// Only the first non-blocking error that still shows a warning is changed. A clone
				// is edited and then written back through addOrUpdate.
				val error = database.busErrorRealm.where(appState.currentGatewayId)?.firstOrNull { !it.isBlocking && it.showWarning }?.clone()
				error?.showWarning = false
				error?.let {
					database.busErrorRealm.addOrUpdate(it)
				}

				delay(200)

				finish()
			}
		}

		binding.txtBody.text = cleanUpBsbErrorDescription(intent.getStringExtra(IntentKeys.errorDescription))

		// This matches the lytAssistance visibility test, so listeners are attached only to the
		// views being shown.
		if (errorType != eErrorType.NonBlocking && isAssistanceFilled) {
			val phone = catProfile?.phone
			binding.txtPhone.text = phone
			binding.lytPhone.setOnClickListener {
				AnalyticsService.current?.logEvent("tech_assistance_telephone_click", mapOf(), false)
				val intent = Intent(Intent.ACTION_DIAL).apply {
					data = Uri.parse("tel:$phone")
				}
				startActivity(intent)
			}

			val email = catProfile?.email
			binding.txtEMail.text = email
			binding.lytEmail.setOnClickListener {
				// A null or blank email makes the tap do nothing.
				if (!(email != null && email.isNotBlank()))
					return@setOnClickListener

				AnalyticsService.current?.logEvent("tech_assistance_email_click", mapOf(), false)
				val intent = Intent(Intent.ACTION_SENDTO).apply {
					data = Uri.parse("mailto:$email")

					putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
				}
				startActivity(intent)
			}
		} else
			binding.btnContactAssistance.setOnClickListener {
				AnalyticsService.current?.logEvent("warning_assistance_request_click")
				AssistanceActivity.startMe(this, true)
			}
	}

	override fun onResume() {
		super.onResume()

		// A null hasPlannedMaintenance keeps the screen open. Only the OnMaintenance and
		// ServiceUnavailable statuses close it.
		if (appState.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.OnMaintenance || appState.hasPlannedMaintenance?.currentStatus == ePlannedMaintenance.ServiceUnavailable)
			finish()
	}

	override fun onStart() {
		// Inside the coroutine, the pushed error is stored before the server fetch starts.
		lifecycleScope.launch {
			super.onStart()

			//stores the bus error of an opened notification in the database
			intent.getStringExtra(IntentKeys.pushNotification)?.let {
				// An empty or whitespace-only payload is skipped rather than passed to the JSON
				// decoder.
				if (it.isBlank())
					return@let

				val error = Json.decodeFromString(BlockingErrorNotification.serializer(), it)
				busErrorService.addBusError(error)
			}

			//fetch bus errors from server
			val gatewayId = intent.getStringExtra(IntentKeys.gatewayId)
			appState.authToken.let {
				if (!it.authenticated)
					return@let
				// The request uses the alwaysExpired cache policy and runs only when the token
				// reports authenticated.
				busErrorService.getBusErrors(it, gatewayId.toString(), appEnvironment.locale, CacheExpirationPolicy.alwaysExpired)
			}
		}
	}

	private fun cleanUpBsbErrorDescription(err: String?): String {
		// Only a leading run of digits followed directly by a colon is removed. For example,
		// "123:Low pressure" becomes "Low pressure", "12 :x" is left as is, and null gives "".
		return err?.replaceFirst("^\\d+(:)".toRegex(), "") ?: ""
	}

}
