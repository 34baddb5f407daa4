/*
 * Builds the final plant-registration wizard step, where the user enters a nickname, country,
 * first- and second-level regions, city and address without a map. Each spinner is tied to a value
 * and a list in EnterPlantDataStepModel. Choosing a country, region or subregion stores the value
 * and runs the next load command, which gives a cascade of country, admin1, admin2 and cities.
 * Coroutines tied to the view lifecycle watch the model's flows and reset, enable or show the
 * spinners. onCreateView must create the spinner helpers before onStart hands each spinner its
 * hint, load command, value and list.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgNoMapEnterPlantRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.helper.MvvmSpinnerHelper
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.geonames.CountryItem
import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterNoMapPlantRegistrationStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<EnterPlantDataStepModel>,
    KoinComponent {
    /**
     * Assigning model swaps the instance read by the click and selection listeners, but collectors
     * and spinner helpers already set up keep the instances they were given.
     */
    override var model: EnterPlantDataStepModel
        get() = _model
        set(value) {
            _model = value
        }

    override val isProductRegistrationStep: Boolean get() {
        return true
    }

    private lateinit var binding: WificfgNoMapEnterPlantRegistrationStepFragmentBinding

    private val viewModel: IWizardVwModel by inject()
    /**
     * Reading viewModel here resolves the lazy Koin injection during construction, so the step
     * starts on the shared view model's plant-data model.
     */
    private var _model: EnterPlantDataStepModel = viewModel.enterPlantDataStepModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        binding =
            WificfgNoMapEnterPlantRegistrationStepFragmentBinding
                .inflate(inflater, container, false)

        // enabled is read once here; nothing in this class re-evaluates it later, so Next stays
        // hidden or shown as first decided.
        btnNext.visibility = if (!_model.next.enabled.invoke()) View.GONE else View.VISIBLE
        btnNext.setOnClickListener { _model.next.execute() }
        val pageText = getString(R.string.pagexOfy)

        // Passes 6 and 6 as the page numbers, which matches the progress bar being set to 100
        // below.
        txtProgress.text = formatMe(pageText, 6, 6)
        progressBar.progress = 100

        // Items are matched by id rather than by reference, so a freshly loaded list can still
        // match the stored selection; one helper serves the admin1, admin2 and city spinners.
        mSpinnerHelper = MvvmSpinnerHelper(
            R.layout.spinner_layout,
            { x: GeonamesItem?, y: GeonamesItem? -> x?.id == y?.id }
        )

        // Countries need their own helper because its item type is CountryItem, compared by id in
        // the same way.
        mCountrySpinnerHelper =
            MvvmSpinnerHelper(R.layout.spinner_layout, { x: CountryItem?, y: CountryItem? -> x?.id == y?.id })

        ViewHelper.run { txtPlantName.onTextChangedListener(_model.nickname) }

        cbCountry.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // A String item is the hint entry at position 0 and is skipped. Countries are
                    // compared by code, so picking the country already stored does not run
                    // loadAdmin1 again.
                    if (cbCountry.selectedItem !is String && (cbCountry.selectedItem as CountryItem).code != _model.country.value?.code) {
                        _model.country.value = cbCountry.selectedItem as CountryItem
                        _model.loadAdmin1.execute()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        cbAdmin1.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // This is the same guard one level down, comparing by id, so only a real
                    // admin1 change stores the value and loads admin2.
                    if (cbAdmin1.selectedItem !is String && (cbAdmin1.selectedItem as GeonamesItem).id != _model.admin1.value?.id) {
                        _model.admin1.value = cbAdmin1.selectedItem as GeonamesItem
                        _model.loadAdmin2.execute()
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

        cbAdmin2.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // A real admin2 change loads cities; the hint entry and the current subregion
                    // are ignored.
                    if (cbAdmin2.selectedItem !is String && (cbAdmin2.selectedItem as GeonamesItem).id != _model.admin2.value?.id) {
                        _model.admin2.value = cbAdmin2.selectedItem as GeonamesItem
                        _model.loadCities.execute()
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

        // City is the last level, so its selection is written straight to the model with no
        // further load.
        ViewHelper.run { cbCity.addOnItemSelectedListener(_model.city) }

        // A cleared selection puts the spinner back on its hint entry
        viewLifecycleOwner.lifecycleScope.launch { _model.admin1.mutableFlow.collectLatest { if (it == null) cbAdmin1.setSelection(0) } }
        viewLifecycleOwner.lifecycleScope.launch { _model.admin2.mutableFlow.collectLatest { if (it == null) cbAdmin2.setSelection(0) } }
        viewLifecycleOwner.lifecycleScope.launch { _model.city.mutableFlow.collectLatest { if (it == null) cbCity.setSelection(0) } }
        viewLifecycleOwner.lifecycleScope.launch { _model.country.mutableFlow.collectLatest { if (it == null) cbCountry.setSelection(0) } }
        // A spinner is disabled while its list is null or empty, for example before the level
        // above has been chosen.
        viewLifecycleOwner.lifecycleScope.launch { _model.countryList.mutableFlow.collectLatest { cbCountry.isEnabled = !it.isNullOrEmpty() } }
        viewLifecycleOwner.lifecycleScope.launch { _model.admin1List.mutableFlow.collectLatest { cbAdmin1.isEnabled = !it.isNullOrEmpty() } }
        viewLifecycleOwner.lifecycleScope.launch { _model.admin2List.mutableFlow.collectLatest { cbAdmin2.isEnabled = !it.isNullOrEmpty() } }
        viewLifecycleOwner.lifecycleScope.launch { _model.cityList.mutableFlow.collectLatest { cbCity.isEnabled = !it.isNullOrEmpty() } }

        // Unlike the nickname binding, the address uses the nullable-value variant.
        ViewHelper.run { txtAddress.onTextChangedListenerValueNullable(_model.address) }

        // Only an exact true shows the control; false or null hides it and frees its space via
        // GONE.
        viewLifecycleOwner.lifecycleScope.launch { _model.admin1Visible.mutableFlow.collectLatest { cbAdmin1.visibility = if (it == true) View.VISIBLE else View.GONE } }
        viewLifecycleOwner.lifecycleScope.launch { _model.admin2Visible.mutableFlow.collectLatest { cbAdmin2.visibility = if (it == true) View.VISIBLE else View.GONE } }
        viewLifecycleOwner.lifecycleScope.launch { _model.cityVisible.mutableFlow.collectLatest { cbCity.visibility = if (it == true) View.VISIBLE else View.GONE } }
        viewLifecycleOwner.lifecycleScope.launch { _model.addressVisible.mutableFlow.collectLatest { textInputAddress.visibility = if (it == true) View.VISIBLE else View.GONE } }

        // The model is flagged each time the view is created.
        _model.newImplementation = true
        val toolbarText = getString(R.string.wificfgRegistration)
        setToolbarTitle(toolbarText)
        return binding.root
    }

    /**
     * The country spinner loads through _model.init, while the other three use their own load
     * commands, which the selection listeners also run.
     */
    override fun onStart() {
        val countryNotSelectedString = getString(R.string.selectCountryHint)
        mCountrySpinnerHelper.ensureInitialized(
            cbCountry,
            requireActivity(),
            countryNotSelectedString,
            _model.init,
            _model.country,
            _model.countryList
        )
        val admin1NotSelectedString = getString(R.string.selectAdmin1Hint)
        mSpinnerHelper.ensureInitialized(
            cbAdmin1,
            requireActivity(),
            admin1NotSelectedString,
            _model.loadAdmin1,
            _model.admin1,
            _model.admin1List
        )
        val admin2NotSelectedString = getString(R.string.selectAdmin2Hint)
        mSpinnerHelper.ensureInitialized(
            cbAdmin2,
            requireActivity(),
            admin2NotSelectedString,
            _model.loadAdmin2,
            _model.admin2,
            _model.admin2List
        )
        val cityNotSelectedString =
            getString(R.string.selectCityHint)
        mSpinnerHelper.ensureInitialized(
            cbCity,
            requireActivity(),
            cityNotSelectedString,
            _model.loadCities,
            _model.city,
            _model.cityList
        )
        // The base class's onStart runs only after all four spinners are initialized.
        super.onStart()
    }


    /**
     * These accessors read binding on each call, so they are valid only after onCreateView has
     * assigned it.
     */
    private val btnNext: Button
        get() = binding.btnNext
    private val txtProgress: TextView
        get() = binding.txtProgress

    private val progressBar: ProgressBar
        get() = binding.progressBar
    private val txtPlantName: EditText
        get() = binding.txtPlantName
    internal val cbCountry: Spinner
        get() = binding.cbCountry
    internal val cbAdmin1: Spinner
        get() = binding.cbAdmin1
    /**
     * Both helpers are created in onCreateView and used in onStart; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSpinnerHelper: MvvmSpinnerHelper<GeonamesItem>
    lateinit var mCountrySpinnerHelper: MvvmSpinnerHelper<CountryItem>
    internal val cbAdmin2: Spinner
        get() = binding.cbAdmin2
    internal val cbCity: Spinner
        get() = binding.cbCity
    private val txtAddress: EditText
        get() = binding.txtAddress

    /**
     * This is the layout that wraps the address field; it is shown or hidden as a whole by
     * addressVisible.
     */
    internal val textInputAddress: TextInputLayout
        get() = binding.textInputAddress
}
