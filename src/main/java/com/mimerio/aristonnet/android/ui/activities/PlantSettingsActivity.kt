package com.mimerio.aristonnet.android.ui.activities

import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.databinding.PlantActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel
import org.koin.core.component.inject

class PlantSettingsActivity : ActivityWithDrawerBase() {
    companion object {
        /**
         * Held in the companion object, so one value is shared by every instance of this activity
         * and outlives the activity being recreated, for as long as the process lives.
         */
        private var quietMode: PlantSettingsViewModel.eQuietMode = PlantSettingsViewModel.eQuietMode.Default
    }

    /**
     * Every view getter below reads this on each access, so touching any of them before the
     * binding is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PlantActivityBinding

    /**
     * Must be assigned before first use; reading it earlier throws, just as with the binding.
     */
    internal lateinit var waitDialog: WaitDialog

    /**
     * Koin's inject() is lazy, so each helper is resolved on first access, not when the activity
     * is constructed.
     */
    private val googlePlayServicesHelper: IPlayServicesHelper by inject()
    private val virtualZonesHelper: IVirtualZonesHelper by inject()

    private val fontManager: IFontManager by inject()

    /**
     * Built by a plain constructor call, so each activity object gets its own model, and
     * recreating the activity starts from a fresh one.
     */
    internal val mModel: PlantSettingsViewModel = PlantSettingsViewModel()

    /**
     * These getters hold no view references of their own, so after the binding is replaced they
     * return the new views.
     */
    internal val lytApplianceState: ViewGroup
        get() = binding.lytApplianceState

    internal val lytOpHistory: ViewGroup
        get() = binding.lytOpHistory

    /**
     * The state cards come from the nested plantSettingsStates layout, while cardPressureState is
     * read straight from the root binding.
     */
    private val cardResistanceState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardResistanceState

    private val cardFlameState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardFlameState

    private val cardHeatingPumpState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardHeatingPumpState

    private val cardVmcState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.cardVmcState

    private val singleCardState: androidx.cardview.widget.CardView
        get() = binding.plantSettingsStates.singleCardState

    internal val lytAutoThermoregulation: ViewGroup
        get() = binding.lytAutoThermoregulation

    internal val txtAutoThermoregulation: TextView
        get() = binding.txtAutoThermoregulation

    internal val txtPlantName: TextView
        get() = binding.txtPlantName

    private val lytPlantName: ViewGroup
        get() = binding.lytPlantName

    internal val txtHybridMode: TextView
        get() = binding.txtHybridMode

    internal val lytHybridMode: ViewGroup
        get() = binding.lytHybridMode

    internal val txtSilentMode: TextView
        get() = binding.txtSilentMode

    internal val lytSilentMode: ViewGroup
        get() = binding.lytSilentMode

    internal val txtVmcBoostMode: TextView
        get() = binding.txtVmcBoostMode

    internal val lytVmcBoostMode: ViewGroup
        get() = binding.lytVmcBoostMode

    internal val txtVmcCov: TextView
        get() = binding.txtVmcCov

    internal val lytVmcCov: ViewGroup
        get() = binding.lytVmcCov

    internal val txtVmcHumidity: TextView
        get() = binding.txtVmcHumidity

    internal val lytVmcHumidity: ViewGroup
        get() = binding.lytVmcHumidity

    internal val txtVmcImmediateBoostMode: TextView
        get() = binding.txtVmcImmediateBoostMode

    internal val lytVmcImmediateBoostMode: ViewGroup
        get() = binding.lytVmcImmediateBoostMode

    internal val lytAntilegionella: ViewGroup
        get() = binding.lytAntilegionella

    internal val txtAntilegionella: TextView
        get() = binding.txtAntilegionella

    internal val lytBufferMode: ViewGroup
        get() = binding.lytBufferMode

    internal val txtBufferMode: TextView
        get() = binding.txtBufferMode

    internal val lytFreqAntilegionella: ViewGroup
        get() = binding.lytFreqAntilegionella

    internal val txtFreqAntilegionella: TextView
        get() = binding.txtFreqAntilegionella

    internal val lytTempAntilegionella: ViewGroup
        get() = binding.lytTempAntilegionella

    internal val txtTempAntilegionella: TextView
        get() = binding.txtTempAntilegionella

    private val lytZonesName: ViewGroup
        get() = binding.lytZonesName

    private val lytPlantPosition: ViewGroup
        get() = binding.lytPlantPosition

    internal val swipeGesture: SwipeRefreshLayout
        get() = binding.swipeGesture

    private val lytResetStatistics: ViewGroup
        get() = binding.lytResetStatistics

    private val lytSendErrorReport: ViewGroup
        get() = binding.lytSendErrorReport

    private val lytAdvancedSettings: ViewGroup
        get() = binding.lytAdvancedSettings

    private val lytAdvancedInfoOverlay: TextView
        get() = binding.lytAdvancedInfoOverlay

    private val lytAdvancedInfo: ViewGroup
        get() = binding.lytAdvancedInfo

    private val lytErrorHistory: ViewGroup
        get() = binding.lytErrorHistory

    private val lytVirtualZonesSettings: ViewGroup
        get() = binding.lytVirtualZonesSettings

    internal val txtVirtualTempTitle: TextView
        get() = binding.txtVirtualTempTitle

    internal val txtVirtualTempSubtitle: TextView
        get() = binding.txtVirtualTempSubtitle

    private val lytVirtualZonesManagement: ViewGroup
        get() = binding.lytVirtualZonesManagement

    internal val cardPressureState: androidx.cardview.widget.CardView
        get() = binding.cardPressureState

    internal val lytAutoThermoTempSettings: ViewGroup
        get() = binding.lytAutoThermoTempSettings

}
