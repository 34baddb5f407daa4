/*
 * Shows and edits hybrid-mode cost settings (mode, hybrid setting, currency, gas type, gas energy
 * unit, and gas and electricity prices), all held in a HybridModeSettingsViewModel. onCreate binds
 * the layout and starts one coroutine per view-model flow, each copying its value into a text
 * view. It also gives each card a handler that builds a GenericBottomSheetDialog of options, and
 * each option's callback writes the chosen key or price back into the view model. onStart begins
 * listening to database events and may sync with the backend, and onStop stops that listening.
 * Confirm saves and closes the screen only if no user message was raised, and Back asks before
 * unsaved changes are dropped.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HybridModeActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridSetting
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.MathEx
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.HybridModeSettingsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The view accessors at the end of the class read binding on every call, so they work only after
 * onCreate has assigned it; an earlier access throws UninitializedPropertyAccessException.
 */
class HybridModeActivity : FragmentActivityBase() {
    companion object {
        /**
         * Opens this screen from any context.
         */
        fun startMe(context: Context) {
            val intent = Intent(
                context, HybridModeActivity::class.java
            )
            // With CLEAR_TOP, if an instance of this activity is already in the task, the
            // activities above it are cleared instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    override val screenName: String get() {
        return screenClassName.hybridCostSwitchActivity
    }

    private lateinit var binding: HybridModeActivityBinding
    /**
     * Created in the field initializer, so each activity instance, including one recreated after a
     * configuration change, starts with a fresh view model.
     */
    internal val viewModel: HybridModeSettingsViewModel = HybridModeSettingsViewModel()
    /**
     * Resolved lazily through Koin on first use, which is inside the gas type and gas unit
     * collectors.
     */
    internal val gasTypeTextProvider: IGasTypeTextProvider by inject()

    override val checkBlockingErrorsOnStart: Boolean get() {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned here, before the toolbar and collectors below use it through the
        // view accessors.
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.hybrid_mode_activity
        )

        val toolbar: Toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(getString(R.string.consumptionsSettingsPageTitle))
        super.onCreate(savedInstanceState)

        // Each launch collects one view-model flow for the life of lifecycleScope; collectLatest
        // drops an unfinished update when a newer value arrives.
        lifecycleScope.launch {
            viewModel.hybridModeText.mutableFlow.collectLatest {
                txtHybridMode.text = it
            }
        }
        lifecycleScope.launch {
            viewModel.hybridSetting.isEnabled.mutableFlow.collectLatest {
                // A disabled card ignores taps and is dimmed to 30% opacity; an enabled card is
                // fully opaque.
                cardHybridSetting.isEnabled = it
                cardHybridSetting.alpha = if (it) 1f else 0.3f
            }
        }
        lifecycleScope.launch {
            viewModel.hybridSettingText.mutableFlow.collectLatest {
                txtEcologySetting.text = it
            }
        }
        lifecycleScope.launch {
            viewModel.currency.mutableFlow.collectLatest {
                txtCurrencyName.text = CurrencyHelper.getCurrencySymbol(it)
            }
        }
        lifecycleScope.launch {
            viewModel.gasType.mutableFlow.collectLatest {
                txtGasType.text = gasTypeTextProvider.textFor(it)
            }
        }
        lifecycleScope.launch {
            viewModel.gasEnergyUnit.mutableFlow.collectLatest {
                txtGasUnity.text = gasTypeTextProvider.gasEnergyUnit(it)
            }
        }
        lifecycleScope.launch {
            viewModel.electricityCost.mutableFlow.collectLatest {
                // A null price shows as empty text rather than the string "null".
                txtEnergyCost.text = it?.toString() ?: ""
            }
        }
        lifecycleScope.launch {
            viewModel.gasCost.mutableFlow.collectLatest {
                txtGasCost.text = it?.toString() ?: ""
            }
        }
        lifecycleScope.launch{
            // After a non-null message is handed to eventuallyShowMessage, userMessage is reset to
            // null. handleBtnConfirmClick reads that field after saving, and a leftover message
            // would keep the screen open. The null emission caused by the reset is skipped by the
            // let.
            viewModel.userMessage.mutableFlow.collectLatest { txt ->
                txt?.let {
                    messageBox.eventuallyShowMessage(this@HybridModeActivity, viewModel, "UserMessage")
                }
                viewModel.userMessage.value = null
            }
        }
        cardHybridMode.setOnClickListener {
            handleCardHybridModeClick()
        }
        cardHybridSetting.setOnClickListener {
            handleCardHybridSettingClick()
        }
        cardCurrencyName.setOnClickListener {
            handleCardCurrencyNameClick()
        }
        cardGasType.setOnClickListener {
            handleCardGasTypeClick()
        }
        cardGasUnit.setOnClickListener {
            handleCardGasUnitClick()
        }
        cardElectricity.setOnClickListener {
            handleCardElectricityCostClick()
        }
        cardGasCost.setOnClickListener {
            handleCardGasCostClick()
        }
        btnConfirm.setOnClickListener {
            handleBtnConfirmClick()
        }
        btnCancel.setOnClickListener {
            // Cancel follows the same path as the system Back action, including the
            // unsaved-changes prompt.
            onBackPressed()
        }

    }

    override fun onStart() {
        super.onStart()
        // The listening is paired with stopListeningDbEvents in onStop, so it runs only while the
        // screen is started.
        viewModel.startListeningDbEvents()
        // database and appState come from the base class. Sync runs only when features for the
        // current gateway exist and hasEm30 is false; with no stored features, no sync is started.
        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId);
        if (plantFeatures != null && !plantFeatures.hasEm30)
            viewModel.synchronizeDataWithBackend()

    }

    override fun onStop() {
        super.onStop()
        viewModel.stopListeningDbEvents()
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // As a local function, it lets super.onBackPressed here reach the base class after the
        // confirmation. It returns RESULT_CANCELED with a false boolean under
        // ResultIntentKey.result.
        fun onConfirm(){
            val returnIntent = Intent()
            returnIntent.putExtra(ResultIntentKey.result, false)
            setResult(RESULT_CANCELED, returnIntent)
            super.onBackPressed()
        }

        // When the view model reports unsaved changes, onConfirm is passed as the confirm action
        // and null as the other action. Otherwise the screen closes at once.
        if(viewModel.isDirty.value)
            messageBox.showConfirm(this, getString(R.string.msgUnsavedChangesInConsumptionSettings), ::onConfirm, null, getString( R.string.warning))
        else
            onConfirm()
    }
    private fun handleBtnConfirmClick(){
        // The wait dialog is shown before save and dismissed after it, and both steps are posted
        // through runOnUiThread.
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent("hybrid_cost_switch_confirm", emptyMap(), false)
            val dlg = messageBox.showWait(this@HybridModeActivity, CancellationTokenSource(), getString(R.string.msgSaving))
            runOnUiThread {
                dlg.show()
            }
            viewModel.save()
            runOnUiThread {
                dlg.dismiss()
            }
            // The screen is finished only when save left no user message. If a message was set,
            // the activity stays open so the message collector can display it.
            if(viewModel.userMessage.value == null){
                finish()
            }

        }
    }
    private fun handleCardHybridModeClick(){
        // hybridModeOptions holds a single map, so it is wrapped in a one-element list to fit
        // createListValuesBottomSheet.
        val listOptions = createListValuesBottomSheet(listOf( viewModel.hybridModeOptions.value), eHybridMode::class.java)
        // With no options, no sheet is shown and the tap does nothing.
        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.hybridModeCardTitle),
                "",
                listOptions
            ).show(supportFragmentManager, "OptionsBottomSheet")
        }
    }
    private fun handleCardHybridSettingClick(){
        val listOptions = createListValuesBottomSheet(listOf(viewModel.hybridSettingOptions.value), eHybridSetting::class.java)

        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.settings),
                "",
                listOptions
            ).show(supportFragmentManager, "OptionsBottomSheet")
        }
    }
    private fun handleCardGasUnitClick(){
        val listOptions = createListValuesBottomSheet(viewModel.gasEnergyUnitOptions.value, eGasEnergyUnit::class.java)
        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.consumptionSettingsGasUnit),
                "",
                listOptions
            ).show(supportFragmentManager, "OptionsBottomSheet")
        }

    }
    private fun handleCardGasTypeClick(){
        val listOptions = createListValuesBottomSheet(viewModel.gasTypeOptions.value, eGasType::class.java)
        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.consumptionSettingsGasType),
                "",
                listOptions
            ).show(supportFragmentManager, "OptionsBottomSheet")
        }
    }
    private fun handleCardCurrencyNameClick(){
        val listOptions = createListValuesBottomSheet(viewModel.currencyOptions.value, eCurrency::class.java)
        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.consumptionSettingsCurrency),
                "",
                listOptions
            ).show(supportFragmentManager, "OptionsBottomSheet")
        }
    }
    private fun handleCardGasCostClick(){
        // With no argument, getCostList builds the gas price list.
        val listOptions = getCostList()
        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.gasCostHint),
                "",
                listOptions
            ).show(supportFragmentManager, "GenericBottomSheetDialog")
        }
    }
    private fun handleCardElectricityCostClick(){
        // Passing false switches getCostList to the electricity range, step and decimals.
        val listOptions = getCostList(false)
        if(listOptions.isNotEmpty()) {
            GenericBottomSheetDialog(
                getString(R.string.energyCostHint),
                "",
                listOptions
            ).show(supportFragmentManager, "GenericBottomSheetDialog")
        }
    }

    /**
     * Flattens every option map into sheet items, one per key, in map order, and labels each item
     * with that key's string. For example, the map {0:"A", 1:"B"} with eHybridMode yields two
     * items, and the current mode is marked selected. Items for enum classes that
     * createBottomSheetDataItem does not handle come back null and are dropped. The list is then
     * trimmed for the gas classes.
     */
    private fun createListValuesBottomSheet(listOfMapValues: List<Map<Int,String>>, c:Class<out Enum<*>> ): MutableList<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
        var listBottomSheetData = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()

        listOfMapValues.forEach{ mapValue ->
            mapValue.map { kvp ->
                kvp.key
            }.forEach{key ->
                val valuesPair = createPairValues(c, key, mapValue)
                val listItem = createBottomSheetDataItem(valuesPair.first, valuesPair.second, c)
                if(listItem != null)
                    listBottomSheetData.add(listItem)
            }
        }

        // Gas energy units are cut to the first six entries unless the view model reports
        // gasEnergyUnitFromEnum.
        if(c ===eGasEnergyUnit::class.java) {
            if(!viewModel.gasEnergyUnitFromEnum)
                listBottomSheetData = listBottomSheetData.take(6).toMutableList()
        } // Only the first five gas type options are offered
        else if(c === eGasType::class.java )
            listBottomSheetData = listBottomSheetData.take(5).toMutableList()


        return listBottomSheetData
    }

    /**
     * Pairs the key with its label from the map; the per-class text is used only when the map has
     * no value for that key.
     */
    private fun createPairValues(c: Class<out Enum<*>>, key: Int, item: Map<Int, String>) : Pair<Int, String> {
        return when(c) {
            eGasEnergyUnit::class.java -> Pair(key, item[key] ?: "kWh" )
            eGasType::class.java -> Pair(key, item[key] ?: "NaturalGas")
            eCurrency::class.java ->  Pair(key, item[key] ?: "Invalid")
            else -> Pair(key, item[key] ?: "--")
        }
    }

    /**
     * Marks an item as selected when the view model's current value is the enum constant matching
     * the key. The tapped item's callback passes the raw key to the matching setter. Classes not
     * listed here return null.
     */
    private fun createBottomSheetDataItem(key : Int, item : String, c: Class<out Enum<*>>): GenericBottomSheetDialog.GenericBottomSheetDataItem? {
        when(c) {
                eGasEnergyUnit::class.java -> {
                    // Value-based enums match the key against EnumWithValue.value. first throws
                    // NoSuchElementException if no constant has that value.
                    val sel = viewModel.gasEnergyUnit.value === eGasEnergyUnit.values().first{ it: Enum<*> -> (it as EnumWithValue).value == key  }
                    return GenericBottomSheetDialog.GenericBottomSheetDataItem(item,sel, object : ()-> Unit  {
                        override fun invoke() {
                            viewModel.setGasEnergyUnit(key)
                        }

                    })
                }
                eGasType::class.java ->  {
                    val sel = viewModel.gasType.value === eGasType.values().first{ it: Enum<*> -> (it as EnumWithValue).value == key  }
                    return GenericBottomSheetDialog.GenericBottomSheetDataItem(item,sel, object : ()-> Unit  {
                        override fun invoke() {
                            viewModel.setGasType(key)
                        }

                    })
                }
                eCurrency::class.java -> {
                    val sel = viewModel.currency.value === eCurrency.values().first{ it: Enum<*> -> (it as EnumWithValue).value == key  }
                    return GenericBottomSheetDialog.GenericBottomSheetDataItem(item,sel, object : ()-> Unit  {
                        override fun invoke() {
                            viewModel.setCurrency(key)
                        }

                    })
                }
                eHybridMode::class.java ->{
                    // The hybrid enums match the key against the ordinal instead, so their option
                    // maps are keyed by declaration position.
                    val sel = viewModel.hybridMode.value === eHybridMode.values().first{ it.ordinal == key  }
                    return GenericBottomSheetDialog.GenericBottomSheetDataItem(item,sel, object : ()-> Unit  {
                        override fun invoke() {
                            viewModel.setHybridMode(key)
                        }

                    })
                }
                eHybridSetting::class.java -> {
                    val sel = viewModel.hybridSetting.value === eHybridSetting.values().first{ it.ordinal == key  }
                    return GenericBottomSheetDialog.GenericBottomSheetDataItem(item,sel, object : ()-> Unit  {
                        override fun invoke() {
                            viewModel.setHybridSetting(key)
                        }

                    })
                }
            else -> return null
        }
    }

    /**
     * Builds price options from the range start up to its end in fixed steps. The range is clamped
     * to [1.0, 9999.0]. For example, a range of 0.5 to 3 with step 0.5 starts at 1.0 and yields
     * 1.0, 1.5, 2.0, 2.5 and 3.0. A range whose end is below its clamped start yields an empty
     * list, so no sheet is opened.
     */
    private fun getCostList(isGasCost : Boolean = true): List<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
        var costRange = viewModel.gasCostRange.value
        var step = viewModel.gasCostStep.value
        var decimals = viewModel.gasCostDecimals.value
        if(!isGasCost) {
            costRange = viewModel.electricityCostRange.value
            step = viewModel.electricityCostStep.value
            decimals = viewModel.electricityDecimals.value
        }
        val bindingSize = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()
        var min = costRange.lowerBound.toDouble()
        if(min < 1.0)
            min = 1.0
        var max = costRange.upperBound.toDouble()
        if(max > 9999.0)
            max = 9999.0

        var priceIter = min
        while(priceIter <= max){
            // Each value is passed through MathEx.round with the configured decimal count before
            // it becomes an option.
            bindingSize.add(createOptionCost(MathEx.round(priceIter, decimals), isGasCost))
            priceIter += step.toDouble()
        }

        return bindingSize
    }

    /**
     * The label is cost.toString(), so 1.5 shows as "1.5".
     */
    private fun createOptionCost(cost: Double, isGasCost: Boolean): GenericBottomSheetDialog.GenericBottomSheetDataItem{
        // A null current price is treated as 0.0, which never equals an option because options
        // start at 1.0, so nothing is preselected.
        var currentValue = viewModel.gasCost.value ?: 0.0
        if(!isGasCost)
            currentValue = viewModel.electricityCost.value ?: 0.0
        // Selection needs exact Double equality between the rounded option and the stored price.
        val isValueChecked = cost == currentValue
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(cost.toString(), isValueChecked,
            object : ()-> Unit  {
                override fun invoke() {
                    if(isGasCost)
                        viewModel.setGasCost(cost)
                    else
                        viewModel.setElectricityCost(cost)
                }
            }
        )
    }
    private val cardHybridMode: ViewGroup get() = binding.cardHybridMode
    private val cardCurrencyName: ViewGroup get() = binding.cardCurrencyName
    private val cardGasType: ViewGroup get() = binding.cardGasType
    /**
     * Internal rather than private, like the text views below. It wraps
     * binding.cardHybridSettings.
     */
    internal val cardHybridSetting: ViewGroup get() = binding.cardHybridSettings
    private val cardGasUnit: ViewGroup get() = binding.cardGasUnit
    private val cardGasCost: ViewGroup get() = binding.cardGasCost
    private val cardElectricity: ViewGroup get() = binding.cardElectricityCost

    internal val txtCurrencyName: TextView get() = binding.txtCurrencyName
    internal val txtGasType: TextView get() = binding.txtGasType
    internal val txtHybridMode: TextView get() = binding.txtHybridMode
    /**
     * Backed by the txtHybridSettings view and shows hybridSettingText.
     */
    internal val txtEcologySetting: TextView get() = binding.txtHybridSettings
    internal val txtGasUnity: TextView get() = binding.txtGasUnity
    internal val txtEnergyCost: TextView get() = binding.txtEnergyCost
    internal val txtGasCost: TextView get() = binding.txtGasCost
    private val btnConfirm: Button get() = binding.btnConfirm
    private val btnCancel: Button get() = binding.btnCancel

    /**
     * Holds the extra key for the boolean placed in the result intent on back navigation.
     */
    object ResultIntentKey {
        var result = "result"
    }



}
