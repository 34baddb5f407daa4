/*
 * Shows a wizard step where the user enters a gateway serial, a nickname, a location (country,
 * admin1, admin2, city) and an address. Each widget is bound two ways to the step's model, which
 * comes from the injected wizard view model: coroutines collect model flows and push values into
 * views, and ViewHelper listeners write user edits back into the same model properties. Spinner
 * helpers are built in onCreateView and wired to their load commands and lists in onStart, so the
 * view must exist first. Next runs the model command, Abort runs only after a confirm dialog, and
 * keyboard visibility toggles the button bar and bottom margin.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgEnterPlantDataStepFragmentBinding
import com.mimerio.aristonnet.android.helper.MvvmSpinnerHelper
import com.mimerio.aristonnet.android.helper.Thickness
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.domain.patterns_mvvm.OnEnabledChangedListener
import com.mimerio.aristonnet.geonames.CountryItem
import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class EnterPlantDataStepFragment :
    WizStepFragmentBase(), IWizStepFragmentOfT<EnterPlantDataStepModel>, IKeyboardVisibilityChangedListener
{
    private lateinit var binding: WificfgEnterPlantDataStepFragmentBinding

    // Koin's inject is lazy, but the model initializer below reads it, so the wizard view model is
    // resolved when the fragment instance is constructed.
    private val viewModel: IWizardVwModel by inject()

    override var model = viewModel.enterPlantDataStepModel

    // Always true for this step; the base class reads it through the override.
    override val isProductRegistrationStep: Boolean get() = true

    // Null until onCreateView; this one helper serves the admin1, admin2 and city spinners, which
    // all hold GeonamesItem values.
    internal var mSpinnerHelper: MvvmSpinnerHelper<GeonamesItem>? = null
    internal var mCountrySpinnerHelper: MvvmSpinnerHelper<CountryItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Items are matched by id, so a reloaded list keeps the selection. Two nulls compare
        // equal; a null against an item with an id compares unequal.
        mSpinnerHelper = MvvmSpinnerHelper(R.layout.spinner_layout, { x: GeonamesItem?, y: GeonamesItem? -> x?.id == y?.id })
        mCountrySpinnerHelper = MvvmSpinnerHelper(R.layout.spinner_layout, { x: CountryItem?, y: CountryItem? -> x?.id == y?.id })
        // Inflated without attaching to the container, because the fragment returns the root and
        // the framework attaches it.
        binding = WificfgEnterPlantDataStepFragmentBinding.inflate(inflater, container, false)

        // Collectors below are tied to the view's lifecycle, so they end when the view is destroyed.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope

        // A null serial is shown as an empty field rather than the text "null".
        lifecycleScope.launch { model.gatewaySerial.mutableFlow.collectLatest { GatewaySerialTextUpdater(this@EnterPlantDataStepFragment).emit(it ?: "") } }
        with(ViewHelper) { txtGatewaySerial.onTextChangedListenerValueNullable(model.gatewaySerial, false) }

        lifecycleScope.launch { model.nickname.mutableFlow.collectLatest { NicknameTextUpdater(this@EnterPlantDataStepFragment).emit(it) } }
        with(ViewHelper) { txtNickname.onTextChangedListener(model.nickname, false) }

        // When gatewaySerialEditable is null the safe calls make this coroutine end at once, and
        // the serial input keeps its layout visibility.
        lifecycleScope.launch { model.gatewaySerialEditable?.mutableFlow?.collectLatest { TextInputSerialNumberVisibilityCollector(this@EnterPlantDataStepFragment).emit(it) } }
        // The listeners keep each button's enabled state in step with its command's enabled
        // predicate.
        model.next.addOnEnabledChangedListener(object : OnEnabledChangedListener {
            // The listener's isEnabled argument is ignored; the command's enabled predicate is
            // evaluated again and used instead.
            override fun onEnabledChanged(isEnabled: Boolean) { btnNext.isEnabled = model.next.enabled.invoke() }
        })
        model.abort.addOnEnabledChangedListener(object : OnEnabledChangedListener {
            override fun onEnabledChanged(isEnabled: Boolean) { btnAbort.isEnabled = model.abort.enabled.invoke() }
        })

        // Each location field pairs a collector that moves the model value into the spinner with a
        // selection listener that writes the user's choice back into the model.
        lifecycleScope.launch { model.admin1.mutableFlow.collectLatest { updateAdmin1Spinner(it) } }
        with(ViewHelper) { cbAdmin1.addOnItemSelectedListener(model.admin1) }
        lifecycleScope.launch { model.admin2.mutableFlow.collectLatest { updateAdmin2Spinner(it) } }
        with(ViewHelper) { cbAdmin2.addOnItemSelectedListener(model.admin2) }
        lifecycleScope.launch { model.city.mutableFlow.collectLatest { updateCitySpinnerFromItem(it) } }
        with(ViewHelper) { cbCity.addOnItemSelectedListener(model.city) }
        lifecycleScope.launch { model.country.mutableFlow.collectLatest { updateCountrySpinner(it) } }
        with(ViewHelper) { cbCountry.addOnItemSelectedListener(model.country) }
        // These collectors refill spinner contents when the model's lists change, separately from
        // the selected value.
        lifecycleScope.launch { model.countryList.mutableFlow.collectLatest { updateCountrySpinnerFromList(it) } }
        lifecycleScope.launch { model.admin1List.mutableFlow.collectLatest { updateAdmin1SpinnerFromList(it) } }
        lifecycleScope.launch { model.admin2List.mutableFlow.collectLatest { updateAdmin2SpinnerFromList(it) } }
        // The city flow is also collected above, so each city emission runs both
        // updateCitySpinnerFromItem and updateCitySpinner.
        lifecycleScope.launch { model.city.mutableFlow.collectLatest { updateCitySpinner(it) } }
        lifecycleScope.launch { model.address.mutableFlow.collectLatest { updateAddress(it ?: "") } }
        with(ViewHelper) { txtAddress.onTextChangedListenerValueNullable(model.address) }
        //Admin1
        lifecycleScope.launch { model.admin1Visible.mutableFlow.collectLatest { CbAdmin1VisibilityCollector(this@EnterPlantDataStepFragment).emit(it) } }
        //Admin2
        lifecycleScope.launch { model.admin2Visible.mutableFlow.collectLatest { CbAdmin2VisibilityCollector(this@EnterPlantDataStepFragment).emit(it) } }
        //City
        lifecycleScope.launch { model.cityVisible.mutableFlow.collectLatest { CbCityVisibilityCollector(this@EnterPlantDataStepFragment).emit(it) } }
        //Address
        lifecycleScope.launch { model.addressVisible.mutableFlow.collectLatest { TextInputAddressVisibilityCollector(this@EnterPlantDataStepFragment).emit(it) } }

        btnNext.setOnClickListener { model.next.execute() }

        // Abort is never run directly; it goes through a confirm dialog, with AbortCommandAction or
        // the no-op AbortClickAction as its callbacks.
        btnAbort.setOnClickListener {
            // Arguments are message, confirm callback, cancel callback, title, then the confirm
            // and cancel button labels.
            messageBox.showConfirm(
                requireActivity(), getString(R.string.msgConfirmAbortProductConfiguration),
                { AbortCommandAction(this@EnterPlantDataStepFragment)() },
                AbortClickAction, getString(R.string.wifiConfigurationTitle), getString(R.string.ok), getString(R.string.cancel))
        }

        // Captured right after inflation, so the layout's own bottom margin can be restored after
        // the keyboard zeroed it.
        mMargins = ViewGroupHelper.run { binding.outerLinearLayout.getMargins() }

        return binding.root
    }

    // Null until onCreateView runs; a keyboard change before then passes a null bottom margin.
    private var mMargins: Thickness? = null

    // Runs on each start, before the base onStart. Country uses model.init as its load command;
    // the shared helper is called three times, each with its own spinner, hint, load command,
    // selection and list.
    override fun onStart() {
        mCountrySpinnerHelper?.ensureInitialized(
            cbCountry, requireActivity(), getString(R.string.selectCountryHint),
            model.init, model.country, model.countryList)
        mSpinnerHelper?.ensureInitialized(
            cbAdmin1, requireActivity(), getString(R.string.selectAdmin1Hint),
            model.loadAdmin1, model.admin1, model.admin1List)
        mSpinnerHelper?.ensureInitialized(
            cbAdmin2, requireActivity(), getString(R.string.selectAdmin2Hint),
            model.loadAdmin2, model.admin2, model.admin2List)
        mSpinnerHelper?.ensureInitialized(
            cbCity, requireActivity(), getString(R.string.selectCityHint),
            model.loadCities, model.city, model.cityList)
        super.onStart()
    }

    // Example: keyboard shown gives hidden buttons and bottom margin 0; keyboard hidden shows the
    // buttons and restores the saved bottom margin.
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        binding.buttonContainer.visibleOrGone(!visible)

        val margin = if (visible) 0 else mMargins?.bottom
        with(ViewGroupHelper) { binding.outerLinearLayout.setMargins(bottom = margin) }
    }

    // These getters read the binding on every call, so they work only after onCreateView has
    // assigned it; lateinit throws before that. Internal visibility lets the updater and collector
    // classes in this module reach the views.
    internal val cbCountry: Spinner
        get() = binding.cbCountry
    internal val cbAdmin1: Spinner
        get() = binding.cbAdmin1
    internal val cbAdmin2: Spinner
        get() = binding.cbAdmin2
    internal val cbCity: Spinner
        get() = binding.cbCity
    internal val txtGatewaySerial: EditText
        get() = binding.txtSerialNumber
    internal val txtAddress: EditText
        get() = binding.txtAddress
    private val btnNext: Button
        get() = binding.btnNext
    private val btnAbort: Button
        get() = binding.btnAbort
    internal val txtNickname: EditText
        get() = binding.txtNickname

    internal val textInputSerialNumber: TextInputLayout
        get() = binding.textInputSerialNumber
    internal val textInputAddress: TextInputLayout
        get() = binding.textInputAddress
}
