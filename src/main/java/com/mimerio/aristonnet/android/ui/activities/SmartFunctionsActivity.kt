/*
 * Shows the smart-functions screen for a heating zone: the pre-heating mode and state, plus cards
 * for optimum start, smart scheduling and geofencing, each of which opens a settings screen.
 * initialize picks the lowest zone number stored for the current gateway and builds a
 * SmartFunctionsViewModel for it. It then caches views and colors and starts one coroutine per
 * view-model flow, and each update method maps a flow value onto text, color or visibility.
 * onStart and onStop bracket the view model's database listening. The pre-heating info panel is
 * collapsed on every start and toggled by a chevron button that flips its icon.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SmartFunctionsActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import kotlin.jvm.internal.Ref

class SmartFunctionsActivity : ActivityWithDrawerBase() {

    override val screenName: String get() {
        return screenClassName.smartFunctions
    }

    companion object {
        /**
         * Launches the screen from any context and passes the gateway id as an extra under the key
         * "gatewayId"; initialize takes the zone from appState.currentGatewayId.
         */
        fun startMe(context: Context, gatewayId: String)
        {
            val intent = Intent(context, SmartFunctionsActivity::class.java)
            intent.putExtra("gatewayId", gatewayId)

            context.startActivity(intent)
        }
    }

    /**
     * Set as the first step of onCreate; initialize copies every view below out of it, so nothing
     * may touch these fields before onCreate runs.
     */
    lateinit var binding: SmartFunctionsActivityBinding
    /**
     * Lowest zone number stored for the current gateway, or 0 when the query gives null or no
     * zones. It is fixed in initialize and passed to the view model.
     */
    private var zoneNumber: Int = 0

    private lateinit var cardPreHeating: CardView
    private lateinit var cardOptimumStart: CardView
    private lateinit var cardSmartScheduling: CardView
    private lateinit var cardGeofencing: CardView

    private lateinit var lytPreHeatingMode: LinearLayout
    private lateinit var lytPreHeatingInfo: LinearLayout
    private lateinit var lytOptimumStart: LinearLayout
    private lateinit var lytSmartScheduling: LinearLayout
    private lateinit var lytGeofencing: LinearLayout
    private lateinit var lytBlackOverlay: LinearLayout
    private lateinit var lytMain: LinearLayout

    private lateinit var txtPreHeatingModeTitle: TextView
    private lateinit var txtPreHeatingMode: TextView
    private lateinit var txtPreHeatingModeSubtitle: TextView
    private lateinit var txtPreHeatingModeDesc1: TextView
    private lateinit var txtPreHeatingModeDesc2: TextView
    private lateinit var txtPreHeatingModeDesc3: TextView
    private lateinit var txtPreHeatingState: TextView
    private lateinit var txtSmartSchedulingState: TextView
    private lateinit var txtGeofencingState: TextView

    /**
     * ARGB colors resolved once in initialize and zero until then, so the update methods rely on
     * initialize having run. cardScheduled tints the mode row for a time program and
     * cardNotScheduled tints it for off or manual; bodyActive marks a running function and
     * bodyColor marks every other state.
     */
    private var cardScheduled: Int = 0
    private var cardNotScheduled: Int = 0
    private var bodyColor: Int = 0
    private var bodyActive: Int = 0

    private lateinit var btnShowHidePreHeatingInfo: ImageButton

    override var reallyHasDrawer: Boolean = true

    /**
     * Built in initialize once zoneNumber is known; onStart and onStop call it, so initialize must
     * run before the first onStart.
     */
    lateinit var mViewModel: SmartFunctionsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        // Binding layout
        binding = DataBindingUtil.setContentView(this, R.layout.smart_functions_activity)
        // Always call the superclass first
        super.onCreate(savedInstanceState)
        // Set toolbar and side menu
        setToolbarWithDrawer()
        // Set title on Action Bar
        setAndShowToolbarTitle(resources.getString(R.string.drawerMenuEntry_SmartFun))

        // Runs last in onCreate, after the layout is bound, because it reads every view from
        // binding and must assign the lateinit fields before onStart uses
        // btnShowHidePreHeatingInfo and mViewModel.
        initialize()
    }

    override fun onStart() {
        // Resets the chevron to its plain resource and hides the info panel on each start, so the
        // screen always reappears collapsed with the icon matching it.
        // btnShowHidePreHeatingInfoClick reads this visibility to choose its direction.
        btnShowHidePreHeatingInfo.setImageResource(R.drawable.icon_interface_chevrondown_engative)
        lytPreHeatingInfo.visibility = View.GONE
        super.onStart()
        // Listening starts after super.onStart and is stopped in onStop, so each start pairs with
        // one stop.
        mViewModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        mViewModel.stopListeningDbEvents()
    }

    /**
     * Order matters here: zoneNumber must exist before the view model is built, and every view
     * field must be assigned before the collectors start, because a collector can apply its first
     * value as soon as it is launched.
     */
    fun initialize() {
        // Get zone number
        zoneNumber = appState.currentGatewayId.let { g ->
            database.zoneRealm
                .where(g)
                ?.minOfOrNull { it.zoneNumber } ?: 0
        }

        // Create viewModel
        mViewModel = SmartFunctionsViewModel(zoneNumber)

        // Card and text color
        cardScheduled = ContextCompat.getColor(this, R.color.card_background)
        cardNotScheduled = ContextCompat.getColor(this, R.color.card_gray_background)
        bodyActive = ContextCompat.getColor(this, R.color.rungreen)
        bodyColor = ContextCompat.getColor(this, R.color.body_color)

        cardPreHeating = binding.cardPreHeating
        cardOptimumStart = binding.cardOptimumStart
        cardSmartScheduling = binding.cardSmartScheduling
        cardGeofencing = binding.cardGeofencing

        // Lyt
        lytMain = binding.lytMain
        lytPreHeatingMode = binding.lytPreHeatingMode
        lytPreHeatingInfo = binding.lytPreHeatingInfo
        lytOptimumStart = binding.lytOptimumStart
        lytSmartScheduling = binding.lytSmartScheduling
        lytGeofencing = binding.lytGeofencing
        lytBlackOverlay = binding.lytBlackOverlay

        // Set click listener
        lytOptimumStart.setOnClickListener { lytOptimumStartClick() }
        lytSmartScheduling.setOnClickListener { lytSmartSchedulingClick() }
        lytGeofencing.setOnClickListener { lytGeofencingClick() }
        // The empty listener makes the overlay clickable, so while it is shown it takes taps that
        // would otherwise reach the cards beneath it.
        lytBlackOverlay.setOnClickListener { }

        // Text
        txtPreHeatingModeTitle = binding.txtPreHeatingModeTitle
        txtPreHeatingMode = binding.txtPreHeatingMode
        txtPreHeatingModeSubtitle = binding.txtPreHeatingModeSubtitle
        txtPreHeatingModeDesc1 = binding.txtPreHeatingModeDesc1
        txtPreHeatingModeDesc2 = binding.txtPreHeatingModeDesc2
        txtPreHeatingModeDesc3 = binding.txtPreHeatingModeDesc3
        txtPreHeatingState = binding.txtPreHeatingState
        txtSmartSchedulingState = binding.txtSmartSchedulingState
        txtGeofencingState = binding.txtGeofencingState

        // Make text
        txtPreHeatingModeTitle.text = getString(R.string.pre_heating_mode_title) + ": "

        // Expand info pre-heating
        btnShowHidePreHeatingInfo = binding.btnShowHidePreHeatingInfo
        binding.btnShowHidePreHeatingInfo.setOnClickListener { btnShowHidePreHeatingInfoClick() }

        // Collect zone mode
        lifecycleScope.launch {
            // Each collector runs in lifecycleScope from onCreate until the activity is destroyed,
            // not only while it is started. collectLatest cancels an unfinished block when a newer
            // value arrives, so only the latest value is applied.
            mViewModel.zoneMode.mutableFlow.collectLatest { updateZoneMode(it) }
        }

        // Collect optimum start visible
        lifecycleScope.launch {
            mViewModel.optimumStartVisible.mutableFlow.collectLatest { updateOptimumStartVisible(it) }
        }

        // Collect preheating state
        lifecycleScope.launch {
            mViewModel.preHeatingState.mutableFlow.collectLatest { updatePreHeatingState(it) }
        }

        // Collect smart scheduling visible
        lifecycleScope.launch {
            mViewModel.smartSchedulingVisible.mutableFlow.collectLatest { updateSmartSchedulingVisible(it) }
        }

        // Collect smart scheduling state
        lifecycleScope.launch {
            mViewModel.smartSchedulingState.mutableFlow.collectLatest { updateSmartSchedulingState(it) }
        }

        // Collect black overlay visible
        lifecycleScope.launch {
            mViewModel.showBlackOverlay.mutableFlow.collectLatest {
                // GONE removes the overlay from layout entirely rather than just hiding it.
                lytBlackOverlay.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Collect exp custom log
        val logShown = Ref.BooleanRef()
        lifecycleScope.launch {
            mViewModel.showExpCustomLog.mutableFlow.collectLatest { show ->
                // Track whether the custom log is currently shown
                logShown.element = show
            }
        }

        // Collect geofencing state
        lifecycleScope.launch {
            mViewModel.geofencingState.mutableFlow.collectLatest { updateGeofencingState(it) }
        }
    }

    //#region Update view
    internal fun updatePreHeatingState(state: SmartFunctionsViewModel.eSmartFunctionState) {
        // Off shows the disabled text and NotActive shows the enabled text, both in bodyColor;
        // only Running uses bodyActive. Unlike the smart-scheduling and geofencing methods, this
        // one sets no content description.
        when (state) {
            SmartFunctionsViewModel.eSmartFunctionState.Off -> {
                txtPreHeatingState.text = resources.getString(R.string.pre_heating_state_disabled)
                txtPreHeatingState.setTextColor(bodyColor)
            }

            SmartFunctionsViewModel.eSmartFunctionState.NotActive -> {
                txtPreHeatingState.text = getString(R.string.pre_heating_state_enabled)
                txtPreHeatingState.setTextColor(bodyColor)
            }

            SmartFunctionsViewModel.eSmartFunctionState.Running -> {
                txtPreHeatingState.text = getString(R.string.pre_heating_state_running)
                txtPreHeatingState.setTextColor(bodyActive)
            }
        }
    }

    internal fun updateZoneMode(zoneMode: eZoneMode) {
        // For example, TimeProg tints the row with cardScheduled, shows the scheduled text and
        // hides the subtitle, while Off, Manual and ManualNight tint it gray and show the
        // subtitle. Any other mode falls to else and leaves the row as the previous mode drew it.
        when (zoneMode) {
            eZoneMode.Off -> {
                lytPreHeatingMode.setBackgroundColor(cardNotScheduled)
                txtPreHeatingMode.text = getString(R.string.pre_heating_mode_off)
                txtPreHeatingModeSubtitle.visibility = View.VISIBLE
            }

            eZoneMode.Manual, eZoneMode.ManualNight -> {
                lytPreHeatingMode.setBackgroundColor(cardNotScheduled)
                txtPreHeatingMode.text = getString(R.string.pre_heating_mode_manual)
                txtPreHeatingModeSubtitle.visibility = View.VISIBLE
            }

            eZoneMode.TimeProg -> {
                lytPreHeatingMode.setBackgroundColor(cardScheduled)
                txtPreHeatingMode.text = getString(R.string.pre_heating_mode_scheduled)
                txtPreHeatingModeSubtitle.visibility = View.GONE
            }

            else -> {}
        }
    }

    internal fun updateOptimumStartVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden card takes no space in the layout.
        cardOptimumStart.visibility = if (visible) View.VISIBLE else View.GONE
    }

    internal fun updateSmartSchedulingVisible(visible: Boolean) {
        cardSmartScheduling.visibility = if (visible) View.VISIBLE else View.GONE
        // The two cards are mutually exclusive: true shows smart scheduling and hides geofencing,
        // false does the reverse, so exactly one of them is visible after each call.
        cardGeofencing.visibility = if (visible) View.GONE else View.VISIBLE
    }

    internal fun updateGeofencingState(state: SmartFunctionsViewModel.eGeofenceFunctionState) {
        when (state) {
            SmartFunctionsViewModel.eGeofenceFunctionState.On -> {
                txtGeofencingState.text = getString(R.string.pre_heating_state_running)
                txtGeofencingState.setTextColor(bodyActive)
                // On maps to the running text, StandBy to enabled and Off to disabled, reusing the
                // pre-heating strings. The content description joins the smartFunctionState label
                // and the same state text with a space, for screen readers.
                txtGeofencingState.contentDescription= getString(R.string.smartFunctionState)+" "+getString(R.string.pre_heating_state_running)
            }

            SmartFunctionsViewModel.eGeofenceFunctionState.StandBy -> {
                txtGeofencingState.text = getString(R.string.pre_heating_state_enabled)
                txtGeofencingState.setTextColor(bodyColor)
                txtGeofencingState.contentDescription= getString(R.string.smartFunctionState)+" "+getString(R.string.pre_heating_state_enabled)
            }

            SmartFunctionsViewModel.eGeofenceFunctionState.Off -> {
                txtGeofencingState.text = getString(R.string.pre_heating_state_disabled)
                txtGeofencingState.setTextColor(bodyColor)
                txtGeofencingState.contentDescription= getString(R.string.smartFunctionState)+" "+getString(R.string.pre_heating_state_disabled)
            }
        }
    }

    internal fun updateSmartSchedulingState(state: SmartFunctionsViewModel.eSmartFunctionState) {
        when (state) {
            SmartFunctionsViewModel.eSmartFunctionState.Off -> {
                // Same text and color mapping as updatePreHeatingState, plus a content description
                // built as the smartFunctionState label, a space and the state text.
                txtSmartSchedulingState.text = getString(R.string.pre_heating_state_disabled)
                txtSmartSchedulingState.setTextColor(bodyColor)
                txtSmartSchedulingState.contentDescription= getString(R.string.smartFunctionState)+" "+getString(R.string.pre_heating_state_disabled)
            }

            SmartFunctionsViewModel.eSmartFunctionState.NotActive -> {
                txtSmartSchedulingState.text = getString(R.string.pre_heating_state_enabled)
                txtSmartSchedulingState.setTextColor(bodyColor)
                txtSmartSchedulingState.contentDescription= getString(R.string.smartFunctionState)+" "+getString(R.string.pre_heating_state_enabled)
            }

            SmartFunctionsViewModel.eSmartFunctionState.Running -> {
                txtSmartSchedulingState.text = getString(R.string.pre_heating_state_running)
                txtSmartSchedulingState.setTextColor(bodyActive)
                txtSmartSchedulingState.contentDescription= getString(R.string.smartFunctionState)+" "+getString(R.string.pre_heating_state_running)
            }
        }
    }
    //#endregion

    //#region Click listener
    private fun lytOptimumStartClick() {
        // Optimum start opens the shared settings activity with only its function type.
        SmartFunctionBaseSettingActivity.startMe(this, SmartFunctionBaseSettingActivity.eSmartFunctionType.OptimumStart)
    }

    private fun lytSmartSchedulingClick() {
        // notifyOnPrediction is read at tap time, so the settings screen receives the current
        // value rather than one captured when the listener was set.
        SmartFunctionBaseSettingActivity.startMe(this, SmartFunctionBaseSettingActivity.eSmartFunctionType.SmartScheduling, mViewModel.notifyOnPrediction.value)
    }

    private fun lytGeofencingClick() {
        SmartFunctionBaseSettingActivity.startMe(this, SmartFunctionBaseSettingActivity.eSmartFunctionType.Geofencing, mViewModel.notifyOnDerogaGeofencing.value)
    }

    private fun btnShowHidePreHeatingInfoClick() {
        // The drawable is reloaded on every tap and rotated from the original resource, so the
        // angle is absolute: 180 when expanding and 0 when collapsing, and repeated taps never
        // accumulate rotation.
        val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.icon_interface_chevrondown_engative)

        // Only VISIBLE counts as expanded; GONE or INVISIBLE both lead to the expand branch.
        if (binding.lytPreHeatingInfo.visibility == View.VISIBLE) {
            drawable?.let {
                val rotatedDrawable = rotateDrawable(it, 0f)
                binding.btnShowHidePreHeatingInfo.setImageDrawable(rotatedDrawable)
            }
            binding.lytPreHeatingInfo.visibility = View.GONE
        } else {
            drawable?.let {
                val rotatedDrawable = rotateDrawable(it, 180f)
                binding.btnShowHidePreHeatingInfo.setImageDrawable(rotatedDrawable)
            }
            binding.lytPreHeatingInfo.visibility = View.VISIBLE
        }

        val transition = AutoTransition().apply {
            duration = 250
        }

        // Asks TransitionManager for an AutoTransition lasting 250 ms on lytMain, the parent
        // holding the info panel.
        TransitionManager.beginDelayedTransition(binding.lytMain, transition)
    }

    private fun rotateDrawable(drawable: Drawable, degrees: Float): Drawable {
        // Only a BitmapDrawable is rotated; any other drawable type is returned unchanged, and
        // then the chevron does not flip.
        return if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            val matrix = Matrix().apply { postRotate(degrees) }
            // The rotation is applied to the whole bitmap through the matrix, and filter true
            // smooths the result; for 180 degrees a 24×24 image stays 24×24.
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // Passing resources gives the new drawable the screen's density, so it draws at the
            // same size as the original.
            BitmapDrawable(resources, rotatedBitmap)
        } else {
            drawable
        }
    }
    //#endregion
}
