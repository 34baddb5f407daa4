/*
 * Builds the wizard step where the user names the plant and places it on a map, shown as the last
 * page (6 of 6). The plant name field is bound to model.nickname. A MapsFragment is added to
 * mapsFragmentHost, starting from the model's marker and camera. Pressing Next looks that child
 * fragment up again by the same container id. It checks the address and then the postal code, and
 * runs model.next only when both pass. The step model is read from the injected wizard view model,
 * and every view is reached through binding, so binding must be inflated before any view getter is
 * used.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgEnterPlantRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.ui.fragment.MapsFragment
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCameraBounds
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCircle
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import java.util.Locale
import org.koin.core.component.inject

/**
 * Adds geographical details
 */
class EnterPlantRegistrationStepFragment : WizStepFragmentBase(),
    IWizStepFragmentOfT<EnterPlantRegistrationStepModel> {

    //region data members

    private val viewModel: IWizardVwModel by inject()
    /**
     * Read once, when the fragment is constructed, not again each time the view is recreated.
     */
    override var model = viewModel.enterPlantRegistrationStepModel
    private lateinit var binding: WificfgEnterPlantRegistrationStepFragmentBinding

    //endregion

    //region lifecycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by the base class is discarded; binding.root is what this method
        // returns.
        super.onCreateView(inflater, container, savedInstanceState)
        binding =
            WificfgEnterPlantRegistrationStepFragmentBinding.inflate(inflater, container, false)

        //visibility
        btnNext.visible(model.next.enabled())
        //callbacks
        btnNext.setOnClickListener { btnNextOnClick() }
        //progress
        txtProgress.text = getString(R.string.pagexOfy).formatMe(6, 6)
        // The bar is fixed at full because this step is page 6 of 6.
        progressBar.progress = 100
        // Binds the plant name field to model.nickname, so text typed by the user is written into
        // the model.
        ViewHelper.run { txtPlantName.onTextChangedListenerPropNullable(model.nickname) }

        // the map is added only once, it survives view recreation
        if (supportFragmentManager.findFragmentById(R.id.mapsFragmentHost) == null) {
            // Each converter gives null when the model property or its value is null; the maps
            // fragment is then created without a starting marker or camera.
            val circle = model.marker.toMapsFragmentCircle()
            val bounds = model.camera.toMapsFragmentBounds()
            val fragment = MapsFragment.newInstance(
                // The maps fragment always keeps its marker draggable.
                MapsFragment.Args(
                    texts = MapsFragment.Args.LocalizableTexts(
                        subHeader = "",
                        yourHomeTitle = getString(R.string.yourHomeTitle),
                        toastMessage = getString(R.string.msgDragIconOnHomeOrHoldAPointOnTheMap),
                        suggestionTitle = getString(R.string.chooseALocation)
                    ),
                    camera = bounds,
                    marker = circle,
                    showCapText = false,
                    showPostalCode = true,
                    useGpsPosition = false
                ).withCulture(Locale.getDefault())
            )
            // The fragment is added into the same container id that the null check above and
            // isAddressOrPostalCodeValid look up. commit() is asynchronous, so findFragmentById
            // can only see the fragment after the transaction has run.
            with(supportFragmentManager.beginTransaction()) {
                add(R.id.mapsFragmentHost, fragment, "maps")
                commit()
            }
        }

        val txtRegistration = getString(R.string.wificfgRegistration)
        setToolbarTitle(txtRegistration)
        return binding.root
    }

    //endregion

    //region get views
    private val btnNext get() = binding.btnNext
    private val txtProgress get() = binding.txtProgress
    private val progressBar get() = binding.progressBar
    private val txtPlantName get() = binding.txtPlantName
    //endregion

    override val isProductRegistrationStep: Boolean get() {
        // Returns true whenever it is read; there is no condition.
        return true
    }

    //region callbacks
    private fun btnNextOnClick() {
        // If either map field fails, the map fragment shows the error and the wizard stays on this
        // step.
        if (isAddressOrPostalCodeValid()) {
            model.next.execute()
        }
    }
    //endregion

    //region validation functions
    private fun isAddressOrPostalCodeValid(): Boolean {
        // The as? cast gives null when the host is empty or holds a fragment of another type; in
        // that case every check below is skipped.
        val mapsFrag: MapsFragment? =
            supportFragmentManager.findFragmentById(R.id.mapsFragmentHost) as? MapsFragment
        if (mapsFrag != null) {
            // The address is checked first. If it fails, the method returns before the postal code
            // is checked, so a postal code error shown earlier stays as it was. For example, an
            // invalid address with a valid postal code marks only the address field.
            if (!mapsFrag.isAddressValid()) {
                mapsFrag.isAddressErrorEnabled(true)
                return false
            } else {
                mapsFrag.isAddressErrorEnabled(false)
            }

            if (!mapsFrag.isPostalCodeValid()) {
                mapsFrag.isPostalCodeErrorEnabled(true)
                return false
            } else {
                mapsFrag.isPostalCodeErrorEnabled(false)
            }
        }
        // Also reached when no MapsFragment is hosted, so Next then proceeds without any checks.
        return true
    }
    //endregion

    companion object {
        //region converter functions

        private fun ObservableProperty<MapCircle>?.toMapsFragmentCircle(): MapsFragment.MapCircle? {
            // Copies latitude, longitude and radius field by field into the maps fragment's own
            // MapCircle type; a null receiver or a null value gives null.
            val circle = this?.value
            return if (circle == null) null else MapsFragment.MapCircle().apply {
                latitude = circle.latitude
                longitude = circle.longitude
                radius = circle.radius
            }
        }

        /**
         * Copies the north-east and south-west corners as given into MapsFragment.CameraBounds; a
         * null receiver or a null value gives null.
         */
        private fun ObservableProperty<MapCameraBounds>?.toMapsFragmentBounds(): MapsFragment.CameraBounds? {
            val bounds = this?.value
            return if (bounds == null) null else MapsFragment.CameraBounds().apply {
                neLatitude = bounds.neLatitude
                neLongitude = bounds.neLongitude
                swLatitude = bounds.swLatitude
                swLongitude = bounds.swLongitude
            }
        }
        //endregion
    }
}
