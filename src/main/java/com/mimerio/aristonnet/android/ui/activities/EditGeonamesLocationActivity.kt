/*
 * Lets the user pick and save a location for the gateway named by gatewayId, through a chain of
 * spinners (country, first and second administrative area, city) plus a free-text address.
 * onCreate builds an EditGeonamesLocationViewModel and starts one lifecycle-bound collector per
 * model flow, which pushes lists, selections, visibility, address, messages and save state into
 * the views. It then binds each spinner to its load command through a spinner helper and runs
 * model.init last. onResume adds the reverse path, writing spinner picks and address edits back
 * into the model. Keyboard visibility hides the save button row and the bottom margin.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.EditGeonamesLocationActivityBinding
import com.mimerio.aristonnet.android.helper.MvvmSpinnerHelper
import com.mimerio.aristonnet.android.helper.Thickness
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.geonames.CountryItem
import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.presentation.EditGeonamesLocationViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The view getters below all read the binding, so they are valid only after onCreate has assigned
 * it.
 */
class EditGeonamesLocationActivity: FragmentActivityBase(), IKeyboardVisibilityChangedListener {

    /**
     * These are internal rather than private so that classes handed this activity, such as
     * UpdateCitySpinner, can reach the views.
     */
    internal val cbCountry: Spinner get() = binding.cbCountry
    internal val cbAdmin1: Spinner get() = binding.cbAdmin1
    internal val cbAdmin2: Spinner get() = binding.cbAdmin2
    internal val cbCity: Spinner get() = binding.cbCity
    internal val txtAddress: EditText get() = binding.txtAddress
    private val btnSave: Button get() = binding.btnSave
    internal val textInputAddress: TextInputLayout get() = binding.textInputAddress

    override val screenName: String get() = screenClassName.editGeonamesLocation

    object IntentKeys {
        const val gatewayId = "gatewayId"
    }

    companion object {

        /**
         * Starts the screen for gatewayId. With withDrawer set, CLEAR_TOP plus SINGLE_TOP makes
         * Android finish the activities above an existing instance in the task and deliver the
         * intent to that instance instead of creating a new one.
         */
        fun startMe(
            context: Activity, withDrawer: Boolean, gatewayId: String,
        ) {
            context.startActivity(
                Intent(context, EditGeonamesLocationActivity::class.java).apply {
                    if (withDrawer) {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    putExtra(IntentKeys.gatewayId, gatewayId)
                })
        }
    }

    /**
     * Read from the launch intent on every access. A missing extra yields an empty string, which
     * is still passed to the view model.
     */
    val gatewayId: String get() = intent.getStringExtra(IntentKeys.gatewayId) ?: ""

    //region PRIVATE

    private lateinit var binding: EditGeonamesLocationActivityBinding
    /**
     * Internal for the same reason as the views: the collector classes that receive this activity
     * use the model and helpers.
     */
    internal lateinit var model: EditGeonamesLocationViewModel
    /**
     * One helper serves all three GeonamesItem spinners. Country needs its own helper because its
     * items are CountryItem.
     */
    internal lateinit var mSpinnerHelper: MvvmSpinnerHelper<GeonamesItem>
    internal lateinit var mCountrySpinnerHelper: MvvmSpinnerHelper<CountryItem>
    internal var waitDialog: WaitDialog? = null
    internal var mSavePressed = false
    /**
     * Outer layout margins captured in onCreate, kept so the bottom margin can be restored after
     * the keyboard hides.
     */
    private var mMargins: Thickness? = null

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because every view getter reads this lateinit binding and
        // would throw if read earlier.
        binding = DataBindingUtil.setContentView(this, R.layout.edit_geonames_location_activity)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(getString(R.string.editPlantLocationTitle))

        // Items count as equal when their ids match, even if they are different objects; two nulls
        // also match.
        mSpinnerHelper = MvvmSpinnerHelper(
            R.layout.spinner_layout,
            { x: GeonamesItem?, y: GeonamesItem? -> x?.id == y?.id },
        )
        mCountrySpinnerHelper = MvvmSpinnerHelper(
            R.layout.spinner_layout,
            { x: CountryItem?, y: CountryItem? -> x?.id == y?.id },
        )

        model = EditGeonamesLocationViewModel(gatewayId)
        // Each collector lives as long as the lifecycle scope. collectLatest cancels a handler
        // that is still running when a newer value arrives, so only the latest value is applied.
        lifecycleScope.launch { model.save.running.collectLatest { EditGeonamesSaveStateCollector(it) } }
        lifecycleScope.launch { model.country.mutableFlow.collectLatest { CountrySpinnerUpdater(it) } }
        lifecycleScope.launch { model.admin1.mutableFlow.collectLatest { AdminArea1SpinnerUpdater(it) } }
        lifecycleScope.launch { model.admin2.mutableFlow.collectLatest { AdminArea2SpinnerUpdater(it) } }
        lifecycleScope.launch { model.city.mutableFlow.collectLatest { CitySpinnerUpdater(it) } }
        lifecycleScope.launch { model.countryList.mutableFlow.collectLatest { CountryListSpinnerUpdater(it) } }
        lifecycleScope.launch { model.admin1List.mutableFlow.collectLatest { AdminArea1ListSpinnerUpdater(it) } }
        lifecycleScope.launch { model.admin2List.mutableFlow.collectLatest(UpdateAdmin2Spinner(this@EditGeonamesLocationActivity)) }
        lifecycleScope.launch { model.cityList.mutableFlow.collectLatest(UpdateCitySpinner(this@EditGeonamesLocationActivity)) }
        lifecycleScope.launch { model.address.mutableFlow.collectLatest { UpdateAddressText(this@EditGeonamesLocationActivity)(it ?: "") } }
        lifecycleScope.launch { model.admin1Visible.mutableFlow.collectLatest(Admin1Visibility(this@EditGeonamesLocationActivity)) }
        lifecycleScope.launch { model.admin2Visible.mutableFlow.collectLatest(Admin2Visibility(this@EditGeonamesLocationActivity)) }
        lifecycleScope.launch { model.cityVisible.mutableFlow.collectLatest(CityVisibility(this@EditGeonamesLocationActivity)) }
        lifecycleScope.launch { model.addressVisible.mutableFlow.collectLatest(AddressInputVisibility(this@EditGeonamesLocationActivity)) }

        lifecycleScope.launch {
            // Each non-null message is cleared once it has been handed over, so it is shown a
            // single time.
            model.userMessage.mutableFlow.collectLatest {
                ShowUserMessage(this@EditGeonamesLocationActivity)(it)
                // Runs after each message has been handed to the display.
                if (it != null) model.userMessage.value = null
            }
        }

        // The flag records that the user asked for a save before model.save() starts. The save's
        // running state reaches the screen through EditGeonamesSaveStateCollector.
        btnSave.setOnClickListener {
            mSavePressed = true
            model.save()
        }

        mMargins = ViewGroupHelper.run { binding.outerLinearLayout.getMargins() }

        // Binds each spinner to its hint, the command that loads its list, its selected value and
        // its list flow. The country list loads through model.init itself.
        mCountrySpinnerHelper.ensureInitialized(
            cbCountry,
            this,
            getString(R.string.selectCountryHint),
            model.init,
            model.country,
            model.countryList,
        )
        mSpinnerHelper.ensureInitialized(
            cbAdmin1,
            this,
            getString(R.string.selectAdmin1Hint),
            model.loadAdmin1,
            model.admin1,
            model.admin1List,
        )
        mSpinnerHelper.ensureInitialized(
            cbAdmin2,
            this,
            getString(R.string.selectAdmin2Hint),
            model.loadAdmin2,
            model.admin2,
            model.admin2List,
        )
        mSpinnerHelper.ensureInitialized(
            cbCity,
            this,
            getString(R.string.selectCityHint),
            model.loadCities,
            model.city,
            model.cityList,
        )

        // Dirty tracking is reset, then init starts loading, only after every collector and
        // spinner binding is in place.
        model.resetDirty()
        model.init.execute()
    }

    override fun onResume() {
        super.onResume()

        // Listeners are assigned on every resume, replacing the previous ones. A String entry
        // leaves the model unchanged. A country is written only when its code differs, so a
        // selection that echoes the model's current country does not reassign it.
        cbCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (cbCountry.selectedItem is String) {
                } else {
                    val country = cbCountry.selectedItem as CountryItem
                    if (country.code != model.country.value?.code) {
                        model.country.value = country
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Same rule keyed on id: picking a GeonamesItem with id 5 while model.admin1 already holds
        // id 5 changes nothing.
        cbAdmin1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (cbAdmin1.selectedItem is String) {
                } else {
                    val admin1 = cbAdmin1.selectedItem as GeonamesItem
                    if (admin1.id != model.admin1.value?.id) {
                        model.admin1.value = admin1
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        cbAdmin2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (cbAdmin2.selectedItem is String) {
                } else {
                    val admin2 = cbAdmin2.selectedItem as GeonamesItem
                    if (admin2.id != model.admin2.value?.id) {
                        model.admin2.value = admin2
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // While model.city is null, any item with a non-null id differs from it and is written.
        cbCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (cbCity.selectedItem is String) {
                } else {
                    val city = cbCity.selectedItem as GeonamesItem
                    if (city.id != model.city.value?.id) {
                        model.city.value = city
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Feeds address edits into model.address, the reverse of the collector that drives
        // UpdateAddressText.
        ViewHelper.run { txtAddress.onTextChangedListenerExValueNullable(model.address, func = null) }
    }

    /**
     * While the keyboard shows, the button row is gone and the bottom margin is 0. When the
     * keyboard hides, the row returns and the margin captured in onCreate is restored, for example
     * 24 to 0 and back to 24.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        binding.buttonContainer.visibleOrGone(!visible)
        val bottomMargin = if (visible) 0 else mMargins?.bottom
        ViewGroupHelper.run { binding.outerLinearLayout.setMargins(bottom = bottomMargin) }
    }
}
