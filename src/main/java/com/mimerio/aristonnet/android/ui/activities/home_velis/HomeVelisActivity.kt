package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.DroidRouterMapping
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Covers the activity's companion launcher, the lifecycle hooks that start and stop
 * the bottom sheet, knob and database listening, and the handling of landing requests.
 */
class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>(HomeZoneFragmentState::class), KoinComponent {
    companion object {
        fun startMe(
            context: Activity,
            gatewayId: String,
        ) {
            // Rejects an empty or whitespace-only gatewayId with IllegalArgumentException before
            // anything is launched.
            if (gatewayId.isNullOrBlank()) throw IllegalArgumentException("GatewayId cannot be null or blank")
            context.startActivity(Intent(context, HomeVelisActivity::class.java))
        }
    }

    lateinit var binding: HomeVelisActivityBinding

    private lateinit var homeVelisBottomSheet: HomeVelisBottomSheet
    private lateinit var homeVelisKnob: HomeVelisKnob
    val appEnvironment: IAppEnvironment by inject()
    val viewModel = HomeWheViewModel()
    val unavailableForReview: Boolean
        get() = state.unavailableForReview

    private var timeProgBottomSheetDialog = ""
    var dialogInPendingAlreadyShowed = false
    var dialogRejectedAlreadyShowed = false
    var dialogCompleteCancellationShowed = false

    private var reallyHasDrawer: Boolean = true

    override val screenName: String
        get() = screenClassName.wheHome

    override fun onStart() {
        super.onStart()
        viewModel.startListeningDbEvents()
        // Both lateinit fields must be assigned before onStart, or these calls throw
        // UninitializedPropertyAccessException.
        homeVelisBottomSheet.onStartBottomSheet()
        homeVelisKnob.onStartKnob()

        mobileAppReviewManager.onLoadingDismiss(this)

        // Get the intent that started this activity
        val intent: Intent = intent
        // All three extras are read before the extras are replaced below, since afterwards these
        // keys return null.
        val landingStr: String? = intent.getStringExtra("landing")
        val deviceSerialNumberStr: String? = intent.getStringExtra("gatewayId")

        val urlExtra: String? = intent.getStringExtra("url")

        // Consume the extras so the landing is handled only once
        val bundle = Bundle()
        intent.replaceExtras(bundle)

        if (landingStr != null) {
            LoggerUtils.debug("HomeVelisActivity", "OnStart landing $landingStr")
            // Routing needs both the landing and gatewayId extras; without either, the extras are
            // still discarded and nothing is routed.
            if (deviceSerialNumberStr != null) {
                DroidRouterMapping.goTo(
                    this,
                    appState,
                    appSettings,
                    database,
                    landingStr,
                    deviceSerialNumberStr,
                    urlExtra,
                )?.let {
                    // A null result from goTo skips this block; the action runs only when the pair
                    // reports it handled, after the loading screen is hidden.
                    val (action, isHandled) = it
                    if (isHandled) {
                        LoggerUtils.debug("HomeVelisActivity", "isHandled")
                        LoadingActivity.showOrHide(this, false)
                        this.runOnUiThread { action() }
                    }
                }
            }
        }
    }
    override fun onStop() {
        // Stops the same three listeners that onStart starts, so each start is paired with a stop.
        super.onStop()
        viewModel.stopListeningDbEvents()
        homeVelisBottomSheet.onStopBottomSheet()
        homeVelisKnob.onStopKnob()
        // Set on every stop, so unavailableForReview reads true once the activity has been
        // stopped.
        state.unavailableForReview = true
    }

}
