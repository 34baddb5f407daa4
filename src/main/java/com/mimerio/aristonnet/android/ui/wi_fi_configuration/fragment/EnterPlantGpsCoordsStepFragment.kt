/*
 * Shows the wizard step where the user places the plant on a map, with a maps fragment and Next
 * and Abort buttons. The step's model comes from the injected wizard view model. The companion
 * helpers convert the model's marker and camera values into the maps fragment's own types, once,
 * when that fragment is first created. Button clicks run the model's next and abort commands, and
 * abort runs only after the user confirms.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgEnterPlantGpscoordsStepFragmentBinding
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.ui.fragment.MapsFragment
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCameraBounds
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCircle
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import java.util.Locale

import org.koin.core.component.inject

class EnterPlantGpsCoordsStepFragment:
    WizStepFragmentBase(),
    IWizStepFragmentOfT<EnterPlantGpsCoordsStepModel>
{
    /**
     * This is declared before model because property initializers run in order, and the lazy Koin
     * injection resolves the view model when model reads it during construction.
     */
    private val viewModel: IWizardVwModel by inject();
    override var model: EnterPlantGpsCoordsStepModel = viewModel.enterPlantGpsCoordsStepModel;
    companion object
    {
        // Converts the wizard's marker into the maps fragment's circle type
        private fun toMapsFragmentCircle(source: ObservableProperty<MapCircle?>) : MapsFragment.MapCircle?
        {
            // A missing marker yields null, and that null is passed on as the map's marker
            // argument.
            if  (source.value == null)
                return null;
            // The circle is built from the value read at this moment, so it is a new object and
            // not tied to the observable property.
            val circle = source.value!!;
            val mapsFragmentCircle = MapsFragment.MapCircle();
            mapsFragmentCircle.latitude = circle.latitude;
            mapsFragmentCircle.longitude = circle.longitude;
            mapsFragmentCircle.radius = circle.radius;
            return mapsFragmentCircle;
        }

        // Converts the wizard's camera bounds into the maps fragment's bounds type
        private fun  toMapsFragmentBounds(source: ObservableProperty<MapCameraBounds?>) : MapsFragment.CameraBounds?
        {
            // A missing camera yields null, and that null is passed on as the map's camera
            // argument.
            if  (source.value == null)
                return null;
            val bounds = source.value!!;
            val mapCameraBounds = MapsFragment.CameraBounds();
            mapCameraBounds.neLatitude = bounds.neLatitude;
            mapCameraBounds.neLongitude = bounds.neLongitude;
            mapCameraBounds.swLatitude = bounds.swLatitude;
            mapCameraBounds.swLongitude = bounds.swLongitude;
            return mapCameraBounds
        }
    }

// region UI Components
    private lateinit var binding: WificfgEnterPlantGpscoordsStepFragmentBinding;
    /**
     * Both button getters read binding on each access, so using them before onCreateView assigns
     * binding throws UninitializedPropertyAccessException.
     */
    private val btnNext: Button
        get() { return binding.btnNext }
    private val btnAbort: Button
        get() { return binding.btnAbort }
// endregion

// region Override Methods
    override val isProductRegistrationStep get() = true;

    override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // The view built by the base class is not used. The inflated binding root is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        binding = WificfgEnterPlantGpscoordsStepFragmentBinding.inflate(inflater, container, false );

        // Visibility follows the next command's enabled state only as read here, when the view is
        // created.
        btnNext.visible(model.next.enabled());
        btnNext.setOnClickListener { model.next.execute() };
        // Abort runs only when the user confirms. The cancel action is empty, so cancelling leaves
        // the wizard as it was.
        btnAbort.setOnClickListener { messageBox.showConfirm(requireActivity(),getString(R.string.msgConfirmAbortProductConfiguration),
                                                             { model.abort.execute() }, { },
                                                             getString(R.string.wifiConfigurationTitle),
                                                             getString(R.string.ok), getString(R.string.cancel)) };

        // If the host already holds a fragment, for example one restored by the fragment manager,
        // no second map is added, and its marker and camera are not reseeded from the model.
        if  (supportFragmentManager.findFragmentById(R.id.mapsFragmentHost) == null)
        {
            val mapFragment = MapsFragment.newInstance(
                MapsFragment.Args(
                        MapsFragment.Args.LocalizableTexts(getString(R.string.indicatesTheLocationOfThePlantOrDragsThePlaceholderOnTheMap),
                                                           getString(R.string.yourHomeTitle),
                                                           getString(R.string.msgDragIconOnHomeOrHoldAPointOnTheMap),
                                                           getString(R.string.chooseALocation)),
                    // The maps fragment always lets the marker be set and dragged.
                    marker = toMapsFragmentCircle(model.marker),
                    camera = toMapsFragmentBounds(model.camera))
                .withCulture(Locale.getDefault()))
            // Commit schedules the transaction, so the fragment tagged "maps" is attached after
            // this method returns, not immediately.
            supportFragmentManager.beginTransaction().also { ft -> ft.add(R.id.mapsFragmentHost, mapFragment, "maps"); ft.commit(); }
        }

        return binding.root;
    }
// endregion
}
