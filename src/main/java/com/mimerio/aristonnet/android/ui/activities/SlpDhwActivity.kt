/*
 * Shows the hot-water settings screen and keeps it in step with a `SlpDhwSettingsViewModel`. Each
 * model flow is collected in `lifecycleScope` by a small binder or handler object that writes into
 * the views. Tapping a row opens a sub-activity, and its result comes back through a companion
 * callback. That callback stores the returned value in the model, runs the matching save command,
 * and shows an info message when `reducedControl` is set. Database events are listened to only
 * between `onStart` and `onStop`, and `binding` must be set in `onCreate` before any view accessor
 * is read.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SlpDhwActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.DhwModalityItemFragment
import com.mimerio.aristonnet.presentation.SlpDhwSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SlpDhwActivity : ActivityWithDrawerBase(),
    DhwModalityItemFragment.IEventHandler {
    override val screenName get() = screenClassName.slpDhw

    /**
     * Assigned in `onCreate`. Every view accessor at the bottom of the class reads through it, so
     * touching one earlier throws `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: SlpDhwActivityBinding

    /**
     * Walks every key of the options map and sets `checked` only on the fragment whose key equals
     * `index`. With keys 1 and 2 and index 2, fragment "2" is checked and fragment "1" is
     * unchecked. Each key must have a fragment added under the tag `key.toString()`, otherwise the
     * null lookup makes the cast throw.
     */
    override fun onClick(index: Int) {
        for ((key, _) in mModel.slpModeProgramOrManualOptions.value) {
            val childFragment: DhwModalityItemFragment =
                supportFragmentManager.findFragmentByTag(key.toString()) as DhwModalityItemFragment
            childFragment.checked = index == key
        }
    }

    /**
     * Internal so the binder classes and the companion callbacks can read and write the model
     * through the activity instance.
     */
    internal val mModel = SlpDhwSettingsViewModel()

    /**
     * Returns early until the full options map has arrived. After that it shows the label stored
     * for the current mode. A mode with no entry in the map gives an empty subtitle.
     */
    internal fun slpOperativeMode() {
        if (mModel.slpDhwOperativeModeFullOptions.value == null) return
        txtSlpOperModeSubtitle.text =
            mModel.slpDhwOperativeModeFullOptions.value!![mModel.slpDhwOperativeMode.value] ?: ""
    }
    /**
     * Same lookup as `slpOperativeMode`, but for the program-or-manual label. A selected value
     * missing from the map, such as the -1 written by `onProgOrManualChanged`, shows as empty
     * text.
     */
    internal fun programOrManualModeValue() {
        if (mModel.slpModeProgramOrManualFullOptions.value == null) return
        txtAccordionProgramManual.text =
            mModel.slpModeProgramOrManualFullOptions.value!![mModel.slpModeProgramOrManual.value] ?: ""
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before `eventsAndModelBindings`, which attaches listeners through the
        // `binding`-backed accessors.
        binding = DataBindingUtil.setContentView(this, R.layout.slp_dhw_activity)
        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.drawerMenuEntry_hotWater))
        eventsAndModelBindings()
        layoutVisibilities()
    }

    override fun onStart() {
        super.onStart()
        // Paired with `onStop`, so model updates from the database arrive only while the screen is
        // visible.
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    /**
     * Shows or hides the shared loading overlay for this activity.
     */
    private fun isLoading(value: Boolean) {
        LoadingActivity.showOrHide(this, value)
    }

    /**
     * Each collector runs in `lifecycleScope` and is cancelled when the activity is destroyed.
     * `collectLatest` cancels a binder still working on an older value as soon as a new value
     * arrives.
     */
    private fun eventsAndModelBindings() {

        // User message
        lifecycleScope.launch { mModel.userMessage.mutableFlow.collectLatest(SlpDhwUserMessageHandler(this@SlpDhwActivity)) }

        // Water tank temp
        lifecycleScope.launch { mModel.measuredTemp.isVisible
            .mutableFlow.collectLatest(SlpDhwStorageTempVisibilityBinder(this@SlpDhwActivity)) }
        lifecycleScope.launch { mModel.measuredTemp
            .mutableFlow.collectLatest(SlpDhwStorageTempBinder(this@SlpDhwActivity)) }

        // Temperature
        lifecycleScope.launch { mModel.desiredTemp
            .mutableFlow.collectLatest(SlpDhwDesiredTempBinder(this@SlpDhwActivity)) }
        // The desired-temperature row opens the temperature chooser. Its result only triggers the
        // reduced-control notice in `onTempChanged`.
        lytSlpDesiredTempTitle.setOnClickListener { handleTempAccordionClick() }

        // Program or manual
        lifecycleScope.launch { mModel.slpModeProgramOrManualFullOptions
            .mutableFlow.collectLatest(ProgramOrManualModeMapHandler(this@SlpDhwActivity)::invoke)
        }
        // The handlers are passed as `::invoke` function references rather than as the objects
        // themselves.
        lifecycleScope.launch { mModel.slpModeProgramOrManual
            .mutableFlow.collectLatest(ProgramOrManualModeIntHandler(this@SlpDhwActivity)::invoke) }
        lytAccordionProgramManual.setOnClickListener { handleProgramOrManualAccordionClick() }

        // Operative mode
        lifecycleScope.launch { mModel.slpDhwOperativeMode
            .mutableFlow.collectLatest(OperativeModeIntHandler(this@SlpDhwActivity)::invoke) }
        lifecycleScope.launch { mModel.slpDhwOperativeModeFullOptions
            .mutableFlow.collectLatest(SlpDhwOperativeModeHandler(this@SlpDhwActivity)) }
        lytSlpOperativeMode.setOnClickListener { handleLytSlpOperativeModeClick() }

        // Max temp
        lifecycleScope.launch { mModel.maxTemp
            .mutableFlow.collectLatest(SlpDhwAccordionMaxTempBinder(this@SlpDhwActivity)) }

        // Min temp
        lifecycleScope.launch { mModel.minTemp
            .mutableFlow.collectLatest(SlpDhwAccordionMinTempBinder(this@SlpDhwActivity)) }

        lytAccordionMaxTempTitle.setOnClickListener { handleLytAccordionMaxTempTitleClick() }
        lytAccordionMinTempTitle.setOnClickListener { handleLytAccordionMinTempTitleClick() }

        lifecycleScope.launch { mModel.isBoost
            .mutableFlow.collectLatest(SlpDhwBoostSubtitleBinder(this@SlpDhwActivity)) }
        lytSlpDhwBoost.setOnClickListener { handleLytSlpDhwBoostClick() }

        lifecycleScope.launch { mModel.isAntilegionellaOn
            .mutableFlow.collectLatest(SlpDhwAntilegionellaSubtitleBinder(this@SlpDhwActivity)) }
        lytSlpAntilegionella.setOnClickListener { handleLytSlpAntilegionellaClick() }

        lytSlpResetIMemory.setOnClickListener { handleLytSlpResetIMemoryClick() }

        // Unlike the other bindings, `running` is collected directly rather than through
        // `mutableFlow`.
        lifecycleScope.launch { mModel.reload.running
            .collectLatest(SlpDhwRefreshingBinder(this@SlpDhwActivity)) }

        // This uses a change callback instead of a flow. The callback re-reads `isLoading.value`
        // on each change rather than receiving the value as an argument.
        mModel.isLoading.setOnChangedCallback { isLoading(mModel.isLoading.value) }
        // Pull-to-refresh runs the model's reload command.
        swipeGesture.setOnRefreshListener { mModel.reload.execute() }
    }

    /**
     * Forces the listed rows visible. The program-or-manual row and the reset row are not touched
     * here and keep the visibility set in the layout.
     */
    private fun layoutVisibilities() {

        lytSlpStorageTemp.visibleOrGone(true)

        lytSlpDesiredTempTitle.visibleOrGone(true)

        lytSlpOperativeMode.visibleOrGone(true)

        lytSlpDhwBoost.visibleOrGone(true)

        lytAccordionMaxTempTitle.visibleOrGone(true)

        lytAccordionMinTempTitle.visibleOrGone(true)

        lytSlpAntilegionella.visibleOrGone(true)

    }

    /**
     * Reuses the generic switch screen, configured through string-keyed extras. Those keys must
     * match the ones `SettingsSwitchActivity` reads. The current boost state is passed as
     * `StartValue`, and the result is routed to `onDhwBoostChanged`.
     */
    private fun handleLytSlpDhwBoostClick() {
        val intent = Intent(this, SettingsSwitchActivity::class.java)
        intent.putExtra("PageTitle", getString(R.string.waterHeatingBoostTitle))
        intent.putExtra("Title", getString(R.string.waterHeatingBoostTitle))
        intent.putExtra("Description", getString(R.string.waterHeatingBoostDescription))
        intent.putExtra("StartValue", mModel.isBoost.value)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.myStartActivityForResult(intent, Companion::onDhwBoostChanged)
    }

    /**
     * The options are serialized to JSON with kotlinx serialization so they fit in an Intent
     * extra. The current mode and the green temperature, converted with `toInt()`, travel
     * alongside them.
     */
    private fun handleLytSlpOperativeModeClick() {
        val intent = Intent(this, SlpDhwOperativeModeActivity::class.java)
        val options = mModel.slpDhwOperativeModeOptions.value
        val value = mModel.slpDhwOperativeMode.value
        val greenTemperature = mModel.greenTemp.value.toInt()
        val optionsJson = Json.encodeToString(options)

        intent.putExtra(SlpDhwOperativeModeActivity.IntentKeys.itemAsJson,optionsJson )
        intent.putExtra(SlpDhwOperativeModeActivity.IntentKeys.selectedItem, value)
        intent.putExtra(SlpDhwOperativeModeActivity.IntentKeys.greenTemperature, greenTemperature)
        this.myStartActivityForResult(intent, Companion::onOperModeChanged)
    }

    /**
     * Same switch screen as boost, with the legionella-prevention texts and the current
     * `isAntilegionellaOn` value as `StartValue`.
     */
    private fun handleLytSlpAntilegionellaClick() {
        val intent = Intent(this, SettingsSwitchActivity::class.java)
        intent.putExtra("PageTitle", getString(R.string.plantItem_legionellaPreventionTitle))
        intent.putExtra("Title", getString(R.string.plantItem_legionellaPreventionTitle))
        intent.putExtra("Description", getString(R.string.plantItem_legionellaPreventionDescription))
        intent.putExtra("StartValue", mModel.isAntilegionellaOn.value)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.myStartActivityForResult(intent, Companion::onAntilegionellaChanged)
    }

    private fun handleTempAccordionClick() {
        // The reduced-temperature visibility flag tells the chooser whether to offer that
        // temperature as well.
        val intent = SlpChooseTemperatureActivity.intentForTemperatures(this, mModel.reducedTemp.isVisible.value)
        this.myStartActivityForResult(intent, Companion::onTempChanged)
    }

    /**
     * Turns each options-map entry into a radio item holding the (value, description) pair. The
     * current selection is passed so it is pre-checked.
     */
    private fun handleProgramOrManualAccordionClick() {

        val options = mModel.slpModeProgramOrManualOptions.value
        val items = options.map { (value, description) -> RadioButtonActivity.Item(Pair(value, description)) }.toList()
        val title = getString(R.string.dhwTankChargeModeOptionTitle)
        val selectedId = mModel.slpModeProgramOrManual.value

        val intent = RadioButtonActivity.buildIntent(this, title, "", items, selectedId)
        this.myStartActivityForResult(intent, Companion::onProgOrManualChanged)
    }

    /**
     * The max and min choosers share `onTempChanged`, so neither writes a result into the model
     * here.
     */
    private fun handleLytAccordionMaxTempTitleClick() {
        this.myStartActivityForResult(SlpChooseTemperatureActivity.intentForMaxTemperature(this),
                                 Companion::onTempChanged)
    }
    private fun handleLytAccordionMinTempTitleClick() {
        this.myStartActivityForResult(SlpChooseTemperatureActivity.intentForMinTemperature(this),
            Companion::onTempChanged)
    }

    private fun handleLytSlpResetIMemoryClick() {
        // Started without a result callback, so nothing in this screen changes when that activity
        // returns.
        ResetIMemoryActivity.startMe(this)
    }

    /**
     * Static callbacks passed as `Companion::` references. Each one receives the launching
     * activity typed as `Activity` and casts it back, so it must only be used with requests
     * started from `SlpDhwActivity`.
     */
    companion object {
        /**
         * Ignores both `resultCode` and `data`. The reduced-control notice appears whenever the
         * model flag is set, even after a cancel.
         */
        internal fun onTempChanged(resultCode: Int?, data: Intent?, mainActivity: Activity) {
            val mainA = mainActivity as SlpDhwActivity
            if (mainA.mModel.reducedControl.value)
                FragmentActivityBase.messageBox.showInfo(
                    mainA,
                    mainA.getString(R.string.msgAttemptedOperationWithReducedControl),
                    mainA.getString(R.string.attemptedOperationWithReducedControlNotification)
                )
        }
        internal fun onProgOrManualChanged(resultCode: Int?, data: Intent?, mainActivity: Activity) {
            val mainA = mainActivity as SlpDhwActivity
            // On any other result, such as a cancel, nothing is written to the model and nothing
            // is saved.
            if (resultCode != Activity.RESULT_OK) return

            // -1 is stored both when `data` is null and when the extra is missing.
            mainA.mModel.slpModeProgramOrManual.value = data?.getIntExtra(RadioButtonActivity.ResultIntentKey.result,
                -1) ?: -1
            // The model value is written before the save command runs.
            mainA.mModel.saveProgramOrManual.execute()
            if (mainA.mModel.reducedControl.value)
                FragmentActivityBase.messageBox.showInfo(
                    mainA,
                    mainA.getString(R.string.msgAttemptedOperationWithReducedControl),
                    mainA.getString(R.string.attemptedOperationWithReducedControlNotification)
                )
        }
        /**
         * Accepts only `RESULT_OK`. On any other result the model is left unchanged and nothing is
         * saved.
         */
        internal fun onAntilegionellaChanged(resultCode: Int?, data: Intent?, mainActivity: Activity) {
            val mainA = mainActivity as SlpDhwActivity
            if (resultCode != Activity.RESULT_OK) return

            // A missing `"Result"` extra keeps the current value, but null `data` forces false. If
            // the feature is on and no Intent comes back, it is saved as off.
            mainA.mModel.isAntilegionellaOn.value =
                data?.getBooleanExtra(
                    "Result",
                    mainA.mModel.isAntilegionellaOn.value
                ) ?: false
            mainA.mModel.saveAntilegionella.execute()
            if (mainA.mModel.reducedControl.value) {
                FragmentActivityBase.messageBox.showInfo(
                    mainA,
                    mainA.getString(R.string.msgAttemptedOperationWithReducedControl),
                    mainA.getString(R.string.attemptedOperationWithReducedControlNotification)
                )
            }
        }
        /**
         * Same flow as `onAntilegionellaChanged`, applied to the boost flag and the boost save
         * command.
         */
        internal fun onDhwBoostChanged(resultCode: Int?, data: Intent?, mainActivity: Activity) {
            val mainA = mainActivity as SlpDhwActivity
            if (resultCode != Activity.RESULT_OK) return

            mainA.mModel.isBoost.value =
            data?.getBooleanExtra(
                    "Result",
                    mainA.mModel.isBoost.value
                ) ?: false
            mainA.mModel.saveBoost.execute()
            if (mainA.mModel.reducedControl.value) {
                FragmentActivityBase.messageBox.showInfo(
                    mainA,
                    mainA.getString(R.string.msgAttemptedOperationWithReducedControl),
                    mainA.getString(R.string.attemptedOperationWithReducedControlNotification)
                )
            }
        }
        internal fun onOperModeChanged(resultCode: Int?, data: Intent?, mainActivity: Activity) {
            val mainA = mainActivity as SlpDhwActivity
            if (resultCode != Activity.RESULT_OK) return

            // A null Intent or a missing extra stores mode 0.
            mainA.mModel.slpDhwOperativeMode.value =
                data?.getIntExtra(SlpDhwOperativeModeActivity.ResultIntentKey.result, 0) ?: 0
            mainA.mModel.saveOperMode.execute()
            if (mainA.mModel.reducedControl.value) {
                FragmentActivityBase.messageBox.showInfo(
                    mainA,
                    mainA.getString(R.string.msgAttemptedOperationWithReducedControl),
                    mainA.getString(R.string.attemptedOperationWithReducedControlNotification)
                )
            }
        }
    }

    /**
     * Each accessor reads the current binding on every call. The internal ones are the views the
     * binder classes write to.
     */
    internal val lytSlpStorageTemp: ViewGroup get() = binding.lytSlpStorageTemp
    internal val txtSlpStorageTemp get() = binding.txtSlpStorageTemp

    private val lytSlpDesiredTempTitle: ViewGroup get() = binding.lytSlpDesiredTempTitle
    internal val txtSlpDesiredTemp get() = binding.txtSlpDesiredTemp

    private val lytAccordionProgramManual: ViewGroup get() = binding.lytAccordionProgramManual
    private val txtAccordionProgramManual get() = binding.txtAccordionProgramManual

    private val lytSlpOperativeMode: ViewGroup get() = binding.lytSlpOperativeMode
    private val txtSlpOperModeSubtitle get() = binding.txtSlpOperModeSubtitle

    private val lytAccordionMaxTempTitle: ViewGroup get() = binding.lytAccordionMaxTempTitle
    internal val txtAccordionMaxTemp get() = binding.txtAccordionMaxTemp

    private val lytAccordionMinTempTitle: ViewGroup get() = binding.lytAccordionMinTempTitle
    internal val txtAccordionMinTemp get() = binding.txtAccordionMinTemp

    private val lytSlpDhwBoost: ViewGroup get() = binding.lytSlpDhwBoost
    internal val txtSlpDhwBoostSubtitle get() = binding.txtSlpDhwBoostSubtitle

    private val lytSlpAntilegionella: ViewGroup get() = binding.lytSlpAntilegionella
    internal val txtSlpAntilegionellaSubtitle get() = binding.txtSlpAntilegionellaSubtitle

    /**
     * The property name differs from the binding field it reads, `lytResetIMemory`.
     */
    private val lytSlpResetIMemory: ViewGroup get() = binding.lytResetIMemory
    internal val swipeGesture get() = binding.swipeGesture
}
