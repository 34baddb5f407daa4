/*
 * Lets the user edit consumption cost settings (currency, gas type, gas energy unit, and gas and
 * electricity prices) held in a ConsumptionSettingsViewModel. onCreate connects each view-model
 * field's value and visibility flows to the views. It also wires the cards to bottom-sheet pickers
 * and the two price fields to a decimal-separator normalizer. onStart begins listening for
 * database events and asks for a backend sync while the state's runOnce flag is false; onStop
 * stops listening. Confirm copies the typed prices into the view model, saves behind a wait dialog
 * and closes on success. Back either asks about unsaved changes or returns whether the costs the
 * plant needs are configured.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionSettingsActivityBinding
import com.mimerio.aristonnet.android.helper.tryParse
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.gasTypeOrDefault
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionSettingsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider

import java.text.DecimalFormat
import java.text.NumberFormat

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.core.component.inject

class ConsumptionSettingsActivity : FragmentActivityBaseWithState<ConsumptionSettingsActivity.MyState>(ConsumptionSettingsActivity.MyState::class) {

    private lateinit var binding: ConsumptionSettingsActivityBinding
    /**
     * Created directly with the activity rather than injected, so each activity instance works on
     * its own view model.
     */
    val viewModel = ConsumptionSettingsViewModel()

    val gasTypeTextProvider: IGasTypeTextProvider by inject()

    class MyState {
        // Kept in the base class state object; onStart flips it to true before the first backend
        // sync so later onStart calls skip the sync.
        var runOnce = false
    }

    override val screenName: String get() = screenClassName.consumptionSettings

    object ResultIntentKey{
        /**
         * Extra name under which back navigation stores a Boolean result for the caller.
         */
        var result = "result"
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val gatewayId = appState.currentGatewayId
		val plantFeatures = database.plantFeaturesRealm[gatewayId]
        // Settings are looked up by the gateway id stored in the plant features; when no plant
        // features exist the lookup uses an empty key.
        val consumptionSettings = database.consumptionSettingsRealm[plantFeatures?.gatewayId ?: ""]

        // When the stored settings differ from the view model, leaving only happens after
        // confirmation, and that path always reports false.
        if (checkSavedChanges(consumptionSettings)) {
            messageBox.showConfirm(
                this,
                getString(R.string.msgUnsavedChangesInConsumptionSettings),
                {
                    val returnIntent = Intent()
                    returnIntent.putExtra(ResultIntentKey.result, false)
                    setResult(Activity.RESULT_OK, returnIntent)
                    super.onBackPressed()
                },
                null,
                getString(R.string.msgServerError)
            )
        } else {
            // The result depends on the plant type. Hybrid systems need both costs, heat-pump
            // systems need the electricity cost, and anything else needs the gas cost. For
            // example, a hybrid plant with gasCost 0.9 and electricityCost null yields false.
            // Missing stored settings also yield false.
            val checkConfig = consumptionSettings?.let { consumptionSettings ->
                when {
					
                    plantFeatures?.let { HpCascadeHelper.isHybridSystemForConsumptions(it) } ?: false -> {

                        consumptionSettings.electricityCost != null && consumptionSettings.gasCost != null
                    }
                    plantFeatures?.let { HpCascadeHelper.isHpSystemForConsumptions(it) } ?: false -> consumptionSettings.electricityCost != null
                    else -> consumptionSettings.gasCost != null
                }
            } ?: false

            val returnIntent = Intent()
            returnIntent.putExtra(ResultIntentKey.result, checkConfig)
            setResult(Activity.RESULT_OK, returnIntent)
            super.onBackPressed()
        }
    }
    
    /**
     * Returns false when nothing is stored, so in that case back never warns, even if the user has
     * typed values.
     */
    private fun checkSavedChanges(consumptionSettings: ConsumptionSettings?):Boolean{
        if(consumptionSettings == null){
            return false
        }
        
        // The stored gas type goes through gasTypeOrDefault before comparison; every other field
        // is compared as stored.
        return (consumptionSettings.gasEnergyUnit != viewModel.gasEnergyUnit.value)
                || (consumptionSettings.currency != viewModel.currency.value)
                || (consumptionSettings.gasTypeOrDefault() != viewModel.gasType.value)
                || (consumptionSettings.electricityCost != viewModel.electricityCost.value)
                || (consumptionSettings.gasCost != viewModel.gasCost.value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(
            this, R.layout.consumption_settings_activity
        )

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(getString(R.string.consumptionsSettingsPageTitle))

        super.onCreate(savedInstanceState)

        // Each flow gets its own coroutine because collectLatest suspends for as long as the flow
        // stays active. A single launch would never reach the second collector.
        lifecycleScope.launch {
            viewModel.gasType.isVisible.mutableFlow.collectLatest {
                cardGasType.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            viewModel.gasEnergyUnit.isVisible.mutableFlow.collectLatest {
                cardGasUnit.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            viewModel.gasCost.isVisible.mutableFlow.collectLatest {
                lytGasCost.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            viewModel.electricityCost.isVisible.mutableFlow.collectLatest {
                lytEnergyCost.visibleOrGone(it)
            }
        }

        lifecycleScope.launch {
            viewModel.currency.mutableFlow.collectLatest {
                txtCurrencyName.text = it.toString()
            }
        }

        lifecycleScope.launch {
            viewModel.gasType.mutableFlow.collectLatest {
                txtGasType.text = it.toString()
            }
        }

        lifecycleScope.launch {
            viewModel.gasEnergyUnit.mutableFlow.collectLatest {
                txtGasUnity.text = it.toString()
            }
        }

        // A null cost shows as empty text. setText fires the TextWatcher below, so the separator
        // normalization also runs on values coming from the view model.
        lifecycleScope.launch {
            viewModel.electricityCost.mutableFlow.collectLatest {
                txtEnergyCost.setText(it?.toString() ?: "")
            }
        }

        lifecycleScope.launch {
            viewModel.gasCost.mutableFlow.collectLatest {
                txtGasCost.setText(it?.toString() ?: "")
            }
        }

        lifecycleScope.launch {
            // Null messages are ignored; any other message is shown as a long toast.
            viewModel.userMessage.mutableFlow.collectLatest {
                if (it != null) {
                    Toast.makeText(this@ConsumptionSettingsActivity, it.message, Toast.LENGTH_LONG).show()
                }
            }
        }

		val wheModel = database.whePlantRealm[appState.currentGatewayId]
		
		// For the Gswh model the currency card, the prices label and both cost layouts are hidden
		// as soon as the screen is created.
		if (wheModel?.wheModelType == eWheModel.Gswh) {
			cardCurrencyName.visibleOrGone(false)
			txtPrices.visibleOrGone(false)
			lytGasCost.visibleOrGone(false)
			lytEnergyCost.visibleOrGone(false)
		}
		//----------------------- click -------------------------
        cardCurrencyName.setOnClickListener {
            handleCardCurrencyNameClick()
        }

        cardGasType.setOnClickListener {
            handleCardGasTypeClick()
        }

        cardGasUnit.setOnClickListener {
            handleCardGasUnitClick()
        }
        
        btnConfirm.setOnClickListener {
            handleBtnConfirmClick()
        }
        
        btnCancel.setOnClickListener {
            handleBtnCancel()
        }
		
		// Only afterTextChanged does work; the other two callbacks are required by the interface
		// and left empty.
		txtEnergyCost.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

			}

			override fun afterTextChanged(p0: Editable?) {
				handleTxtEnergyCostAfterTextChanged()
			}
		})
		
		txtGasCost.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

			}

			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

			}

			override fun afterTextChanged(p0: Editable?) {
				handleTxtGasCostAfterTextChanged()
			}
		})
    }

	private fun handleTxtGasCostAfterTextChanged() {
		
		manageDecimalSeparatorCharacter(txtGasCost)
	}
	
	private fun handleTxtEnergyCostAfterTextChanged() {
		
		manageDecimalSeparatorCharacter(txtEnergyCost)
	}
	
	/**
	 * Rewrites the field so it only uses the decimal separator of the default locale's currency
	 * format. For example, with a comma-separator locale, "0.25" becomes "0,25". A
	 * single-character swap keeps the length unchanged, so the saved cursor position stays valid.
	 * setText re-enters afterTextChanged, but the second pass finds no wrong character, so the
	 * recursion stops there.
	 */
	private fun manageDecimalSeparatorCharacter(edit: EditText) {
		// Position in case of replaceAll
		val selectionPosition = edit.selectionStart
		
		val df =
			NumberFormat.getCurrencyInstance() as DecimalFormat
		// Casts the currency formatter to DecimalFormat and reads its decimal separator symbol.
		val symbols = df.decimalFormatSymbols
		val decimalSeparator = symbols.decimalSeparator.toString()
		
		if (decimalSeparator == ".") {
			if (edit.text != null) {
				if (edit.text.contains(",")) {
					edit.setText(edit.text.toString().replace(",", "."))
					edit.setSelection(selectionPosition)
				}
			}
		} else {
			if (edit.text != null) {
				if (edit.text.contains(".")) {
					edit.setText(edit.text.toString().replace(".", ","))
					edit.setSelection(selectionPosition)
				}
			}
		}
	}

	/**
	 * Runs in lifecycleScope, so the coroutine stops if the activity is destroyed during the save.
	 */
	private fun handleBtnConfirmClick() {
        lifecycleScope.launch {

            // Only visible cost fields are parsed from their text; hidden ones keep whatever value
            // the view model already holds.
            if (viewModel.gasCost.isVisible.value) {
                viewModel.gasCost.value = binding.txtGasCost.text.toString().tryParse()
            }

            if (viewModel.electricityCost.isVisible.value) {
                viewModel.electricityCost.value = binding.txtEnergyCost.text.toString().tryParse()
            }

            // The wait dialog is shown before save is awaited and dismissed after it. The screen
            // stays open if the view model reports any error.
            val msgWait = messageBox.showWait(
                this@ConsumptionSettingsActivity, CancellationTokenSource(),
                getString(R.string.msgSaving)
            )
            runOnUiThread {
                msgWait.show()
            }

            viewModel.save()

            runOnUiThread {
                msgWait.dismiss()
            }

            if (!viewModel.anyError())
                finish()
        }
    }

    private fun handleBtnCancel() {
        // Cancel goes through the same back logic, so the unsaved-changes prompt and the result
        // intent apply here too.
        onBackPressed()
    }

    private fun handleCardGasUnitClick() {
        // Every picker uses the same fragment tag and builds its options from the view model's
        // current option list.
        val options = createListValuesBottomSheet(viewModel.gasEnergyUnitOptions.value, eGasEnergyUnit::class.java)
        GenericBottomSheetDialog(
            getString(R.string.consumptionSettingsGasUnit),
            "",
            options = options
        )
            .show(supportFragmentManager, "OptionsBottomSheet")
    }

    private fun handleCardGasTypeClick() {
        val options = createListValuesBottomSheet(viewModel.gasTypeOptions.value, eGasType::class.java)
        GenericBottomSheetDialog(
            getString(R.string.consumptionSettingsGasType),
            "",
            options = options
        )
            .show(supportFragmentManager, "OptionsBottomSheet")
    }

    private fun handleCardCurrencyNameClick() {
        val options = createListValuesBottomSheet(viewModel.currencyOptions.value, eCurrency::class.java)
        
        GenericBottomSheetDialog(
            getString(R.string.consumptionSettingsCurrency),
            "",
            options = options
        )
            .show(supportFragmentManager, "OptionsBottomSheet")
    }

    /**
     * Flattens the option maps into one item per key, then trims the list by enum type. Gas energy
     * units are cut to the first six. For a Whe product whose plant is Gswh, the list is rebuilt
     * from keys 0, 1 and 5 only. Gas types are cut to two for Whe with Gswh and to five for
     * non-Whe products. Whe plants of another model keep the full gas type list.
     */
    private fun createListValuesBottomSheet(listValues: List<Map<Int, String>>, enumClass: Class<out Enum<*>>): List<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
		
        var listBottomSheet = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()
        for(it in listValues){
            for (keyTemp in it.keys){
                val values = createPairValues(enumClass, keyTemp, it)

                val item = createValuesBottomSheetItem(values.first, values.second, enumClass)
                // Null items, produced for an unrecognized enum class, are skipped.
                item?.let { listBottomSheet.add(item) }
            }
        }

		if(enumClass == eGasEnergyUnit::class.java) {
			listBottomSheet = listBottomSheet.take(6).toMutableList()
			if (appState.productType == eProductType.Whe) {
				database.whePlantRealm
					.get(
						appState.currentGatewayId
					)
					?.let { plantData ->
						if (plantData.wheModelType == eWheModel.Gswh) {
							// The earlier six-item list is discarded here and rebuilt from the
							// full option list, not from the trimmed one.
							listBottomSheet = mutableListOf()
							for (it in viewModel.gasEnergyUnitOptions.value) {
								
								for (keyTemp in it.keys){
									if (keyTemp == 0 || keyTemp == 1 || keyTemp == 5) {
										val values = createPairValues(enumClass, keyTemp, it)
										
										val item = createValuesBottomSheetItem(values.first, values.second, enumClass)
										item?.let { listBottomSheet.add(item) }
									}
								}
							}
						}
					}
			}
		}
        
        if(enumClass == eGasType::class.java){
            if (appState.productType == eProductType.Whe) {
                database.whePlantRealm.get(
                    appState.currentGatewayId
                )?.let { plantData ->
                    if (plantData.wheModelType == eWheModel.Gswh)
                        listBottomSheet = listBottomSheet.take(2).toMutableList()
                }
            }else{
                listBottomSheet = listBottomSheet.take(5).toMutableList()
            }
        }
        
        return listBottomSheet
    }

    /**
     * Builds the (id, title) pair for one option, using a fixed title per enum when the map has no
     * entry for the key. Unrecognized enum classes get id 0 with an empty title.
     */
    private fun createPairValues(enumClass: Class<out Enum<*>>, key: Int, values: Map<Int, String> ): Pair<Int, String> = when(enumClass){
        eGasEnergyUnit::class.java ->
            Pair(key, values[key] ?: "kWh")

        eGasType::class.java ->
            Pair(key, values[key] ?: "NaturalGas")

        eCurrency::class.java ->
            Pair(key, values[key] ?: "Invalid")

        else -> {
            Pair(0 ,"")
        }
    }

    /**
     * Marks the option as selected when the view model's current value is the enum constant whose
     * value equals id. Choosing the option writes that constant back into the view model, whose
     * value collector in onCreate then updates the card text. Every id must match some
     * EnumWithValue value, because first throws NoSuchElementException otherwise.
     */
    private fun createValuesBottomSheetItem(
		id: Int,
		title: String,
        enumClass: Class<out Enum<*>>
    ): GenericBottomSheetDialog.GenericBottomSheetDataItem? = when (enumClass) {
        eGasEnergyUnit::class.java ->
            with(viewModel.gasEnergyUnit.value) {
	            // The receiver of with is the current view-model value, so "this == selected"
	            // compares the current value with this option's constant.
	            val selected = eGasEnergyUnit.values().first { (it as EnumWithValue).value == id }
                GenericBottomSheetDialog.GenericBottomSheetDataItem(
	                title,
	                this == selected,
	                {
	                    viewModel.gasEnergyUnit.value = eGasEnergyUnit.values().first { (it as EnumWithValue).value == id }
	                }
                )
            }
        
        eGasType::class.java ->
            with(viewModel.gasType.value) {
                val selected = eGasType.values().first { (it as EnumWithValue).value == id  }
                GenericBottomSheetDialog.GenericBottomSheetDataItem(
	                title,
	                this == selected,
	                {
	                    viewModel.gasType.value = eGasType.values().first { (it as EnumWithValue).value == id }
	                }
                )
            }
        
        eCurrency::class.java ->
            with(viewModel.currency.value) {
                val selected = eCurrency.values().first { (it as EnumWithValue).value == id }
                GenericBottomSheetDialog.GenericBottomSheetDataItem(
	                title,
	                this == selected,
	                {
	                    viewModel.currency.value = eCurrency.values().first { (it as EnumWithValue).value == id }
	                }
                )
            }
        
        else -> null
    }
	
	override fun onStart() {
		super.onStart()
		
		// Database listening is tied to the started state and paired with stopListeningDbEvents in
		// onStop.
		viewModel.startListeningDbEvents()

        // The flag is set before the sync starts, so a repeated onStart on the same state never
        // requests a second sync.
        if (!state.runOnce) {
            state.runOnce = true
            viewModel.synchronizeDataWithBackend()
        }
    }
	
	override fun onStop() {
        super.onStop()

        viewModel.stopListeningDbEvents()
    }

    //Ui
    private val cardCurrencyName: ViewGroup get() = binding.cardCurrencyName
    /**
     * These getters read from binding on every access, so they may only be used after onCreate has
     * assigned it.
     */
    val cardGasType: ViewGroup get() = binding.cardGasType
    val cardGasUnit: ViewGroup get() = binding.cardGasUnit
    val lytGasCost: ViewGroup get() = binding.lytGasCost
    val lytEnergyCost: ViewGroup get() = binding.lytEnergyCost
    val txtCurrencyName: TextView get() = binding.txtCurrencyName
    val txtGasType: TextView get() = binding.txtGasType
    val txtGasUnity: TextView get() = binding.txtGasUnity
    private val txtPrices: TextView get() = binding.txtPrices
    val txtEnergyCost: EditText get() = binding.txtEnergyCost
    val txtGasCost: EditText get() = binding.txtGasCost
    private val btnConfirm: Button get() = binding.btnConfirm
    private val btnCancel: Button get() = binding.btnCancel

    override val checkBlockingErrorsOnStart: Boolean get() = false
    
    companion object {
        fun startMe(context: Context) {
            val intent = Intent(context, ConsumptionSettingsActivity::class.java)
            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are finished, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }
}
