/*
 * Shows the plant settings screen and keeps it in step with BsbPlantSettingsViewModel. onCreate
 * binds the layout, then starts one lifecycleScope collector per model flow (plant name, pressure
 * and unit, flow temperature, flame and heating-pump states, card count, reload state); each
 * collector redraws its views. Click listeners open other activities or info message boxes, and a
 * rename result goes back through the model's savePlantName command. The flame and heating-pump
 * states share one single-card view group, which shows whichever type was redrawn last. onStart
 * and onStop turn the model's database event listening on and off.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.ImageView
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.BsbPlantActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.toOnOff
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.atag_diagnostics.ThermostatInfoActivity
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.presentation.BsbPlantSettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The view model is created with the activity rather than injected, so each new activity instance
 * starts with its own model and its own flows.
 */
class BsbPlantSettingsActivity : ActivityWithDrawerBase() {

    // region Private vars

    private lateinit var binding: BsbPlantActivityBinding
    /**
     * Built eagerly at construction; the collectors and click handlers in onCreate all read from
     * this one instance.
     */
    private val mModel = BsbPlantSettingsViewModel()
    /**
     * Resolved through Koin only on first access, which happens inside the location-row click
     * handler.
     */
    private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()

    // endregion

    // region Private properties
    private val lytOpHistory: ViewGroup
        get() {
            // Each view getter reads the lateinit binding on every call, so using any of them
            // before onCreate assigns binding throws UninitializedPropertyAccessException.
            return binding.lytOpHistory
        }
    private val lytMultiCard: ViewGroup
        get(){
            // The state cards live in the included "states" layout, reached through its
            // sub-binding.
            return binding.states.lytMultiCard
        }
    // Info terminali start
    internal val txtFlowTemp: TextView
        get() {
            return binding.txtFlowTemp
        }
    internal val lytFlowTemp: ViewGroup
        get() {
            return binding.lytFlowTemp
        }
    // Infotermiali end
    // Labels start
    private val cardFlameState: CardView
        get() {
            return binding.states.cardFlameState
        }
    private val imgFlameState: ImageView
        get() {
            return binding.states.imgFlameState
        }
    private val txtFlameState: TextView
        get() {
            return binding.states.txtFlameState
        }
    private val cardHeatingPumpState: CardView
        get() {
            return binding.states.cardHeatingPumpState
        }
    private val imgHeatingPump: ImageView
        get() {
            return binding.states.imgHeatingPump
        }
    private val txtHeatingPump: TextView
        get() {
            return binding.states.txtHeatingPump
        }
    private val lytSingleCard: ViewGroup
        get() {
            return binding.states.lytSingleCard
        }
    private val singleCardState: CardView
        get() {
            return binding.states.singleCardState
        }
    private val imgSingleCardState: ImageView
        get() {
            return binding.states.imgSingleCardState
        }
    private val txtSingleCardState: TextView
        get() {
            return binding.states.txtSingleCardState
        }
    private val txtTitleSingleCardState: TextView
        get() {
            return binding.states.txtTitleSingleCardState
        }
    internal val txtPlantName: TextView
        get() {
            return binding.txtPlantName
        }
    private val lytPlantName: ViewGroup
        get() {
            return binding.lytPlantName
        }
    internal val txtPressure: TextView
        get() {
            return binding.txtPressure
        }
    internal val lblPressure:TextView
        get(){
            return binding.lblPressure
        }
    private val lytZonesName: ViewGroup
        get() {
            return binding.lytZonesName
        }
    private val lytPlantPosition: ViewGroup
        get() {
            return binding.lytPlantPosition
        }
    internal val swipeGesture: SwipeRefreshLayout
        get() {
            return binding.swipeGesture
        }

    private val lytSendErrorReport: ViewGroup
        get() {
            return binding.lytSendErrorReport
        }
    private val lytAdvancedInfo: ViewGroup
        get() {
            return binding.lytAdvancedInfo
        }

    // endregion

    // region Overrides

    override val screenName: String
        get() = screenClassName.bsbPlantSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding view
        binding = DataBindingUtil.setContentView(this, R.layout.bsb_plant_activity)
        // binding is assigned above so that every getter is usable from here on, including
        // anything that runs during super.onCreate.
        super.onCreate(savedInstanceState)
        setToolbarWithDrawer()
        val title = getString(R.string.plantSettingsTitle)
        setAndShowToolbarTitle(title)

        // Picks the card layout from the count: exactly 1 uses the single card, any other count, 0
        // included, uses the separate cards.
        lifecycleScope.launch {
            // Adattamento viste a seconda del numero di terminali
            mModel.iconCount.mutableFlow.collectLatest { x ->
                // Logica di setting nascosto o meno
                if (x == 1) {
                    // Pulendo il testo momentaneamente avrei il label nascosto
                    setLytStates(x)
                    // Passing false hides both separate cards, but updateStateCards still checks
                    // the model's own visibility, so the single card is filled; heating pump is
                    // drawn second, so it wins when both are visible.
                    updateStateCardsVisibility(eStateTypes.Flame, false)
                    updateStateCardsVisibility(eStateTypes.HeatingPump, false)
                } else {
                    // Sistemo la visibilità delle card
                    setLytStates(x)
                    // A later true passed to updateStateCardsVisibility makes singleCardState
                    // visible again, although its container stays hidden by setLytStates.
                    singleCardState.visible(false)
                    // Torno al valore settato
                    updateStateCardsVisibility(eStateTypes.Flame, mModel.isFlameOn.isVisible.value)
                    updateStateCardsVisibility(eStateTypes.HeatingPump, mModel.isHeatingPumpOn.isVisible.value)
                }
            }
        }

        lifecycleScope.launch {
            // Aggiornamento visibilità in risposta
            mModel.isFlameOn.isVisible.mutableFlow.collectLatest { x -> updateStateCardsVisibility(eStateTypes.Flame, x);}
        }
        lifecycleScope.launch {
            // Aggiornamento valore
            mModel.isFlameOn.mutableFlow.collectLatest { x -> updateStateCards(eStateTypes.Flame);}
        }
        lifecycleScope.launch {
            // Aggiornamento visibilità in risposta
            mModel.isHeatingPumpOn.isVisible.mutableFlow.collectLatest { x -> updateStateCardsVisibility(eStateTypes.HeatingPump, x);}
        }

        lifecycleScope.launch {
            // Registrazione ad eventuale modifica
            mModel.isHeatingPumpOn.mutableFlow.collectLatest {
                updateStateCards(eStateTypes.HeatingPump)
            }
        }

        lifecycleScope.launch {
            // Nome impianto
            mModel.plantName.mutableFlow.collectLatest {
                // A null name is shown as an empty string; the text comes from the model's current
                // value, not from the emitted item.
                txtPlantName.setText(if (mModel.plantName.value == null) "" else mModel.plantName.value.toString())
            }
        }
        lifecycleScope.launch {
            // Pressione
            mModel.pressure.mutableFlow.collectLatest {updatePressureText()}
        }
        lifecycleScope.launch {
            // Sistema di misura
            mModel.measurementSystem.mutableFlow.collectLatest {updatePressureText()}
        }

        lifecycleScope.launch {
            // Visibilita' lettura pressione
            mModel.pressure.isVisible.mutableFlow.collectLatest {x ->
                lblPressure.visibleOrGone(x)
                // The label and the value are always shown or hidden together.
                txtPressure.visibleOrGone(x)
            }
        }

        // Temperatura di mandata
        lifecycleScope.launch{
            // Example: a value of 45 gives "45 " followed by the flowTempText2 string.
            mModel.chFlowTemp.mutableFlow.collectLatest {txtFlowTemp.text = "${mModel.chFlowTemp.value} ${getString(R.string.flowTempText2)}"; }
        }
        lifecycleScope.launch{
            mModel.chFlowTemp.isVisible.mutableFlow.collectLatest {x -> lytFlowTemp.visibleOrGone(x) }
        }


        // Gestione refresh
        lifecycleScope.launch{
            // Refresh
            mModel.reload.running.collectLatest { x -> swipeGesture.isRefreshing = x }
        }

        // Loading
        mModel.isLoading.setOnChangedCallback {
            // Loading uses a change callback instead of a flow and reads the current value when it
            // fires.
            isLoading(mModel.isLoading.value)
        }

        lytOpHistory.setOnClickListener {
            ActionHistoryActivity.startMe(this)
        }

        lytPlantName.setOnClickListener { handlePlantNameClick() }
        lytZonesName.setOnClickListener { handleZoneNameClick() }
        lytPlantPosition.setOnClickListener {
            // In demo mode a tap on the location row does nothing.
            if (!appState.demoMode) {
                // Google Maps (se possibile) altrimento Geonames
                if (googlePlayServicesHelper.isGooglePlayServicesAvailable()) {
                    // The Google Maps editor is used only when Play Services report as available;
                    // otherwise the Geonames editor opens.
                    EditGmapsLocationActivity.startMe(this, false, appState.currentGatewayId, false, false, 0)
                } else {
                    EditGeonamesLocationActivity.startMe(this, false, appState.currentGatewayId)
                }
            }
        }
        lytSendErrorReport.setOnClickListener { handleSendErrorReportClick() }
        // The error-report row starts hidden, so its click handler can only fire once the row is
        // shown again.
        lytSendErrorReport.visibleOrGone(false)
        singleCardState.setOnClickListener { handleSingleCardStateClick() }
        cardFlameState.setOnClickListener { handleCardFlameStateClick() }
        cardHeatingPumpState.setOnClickListener { handleCardHeatingPumpStateClick() }
        // Listener per aggiornamento
        swipeGesture.setOnRefreshListener {
            // A pull-to-refresh gesture starts the model's reload; the running collector above
            // then drives isRefreshing.
            mModel.reload.execute()
        }
        lytAdvancedInfo.setOnClickListener{handleLytAdvancedInfoClick()}
    }

    internal fun updatePressureText(){
        // Only Metric gives "bar"; every other measurement system gives "psi". The number is
        // printed as the model holds it, e.g. 1.5 with Metric shows "1.5 bar".
        val sMeasure = if (mModel.measurementSystem.value == eMeasurementSystem.Metric) "bar" else "psi"
        txtPressure.text =  "${mModel.pressure.value} $sMeasure"
    }

    private fun isLoading(value: Boolean) {
        // Loading is shown or hidden through LoadingActivity.showOrHide, not by a view inside this
        // layout.
        LoadingActivity.showOrHide(this, value);
    }

    // endregion

    // region Properties


    enum class eStateTypes {
        /**
         * Chooses which separate card and which model flag updateStateCards and
         * updateStateCardsVisibility use; it is separate from the model's eSingleStateCard.
         */
        Flame,
        HeatingPump,
    }



    // endregion

    // region Private methods

    // Metodo che modifica la visibilità
    internal fun updateStateCardsVisibility(state: eStateTypes, isVisible: Boolean) {
        // A true value also shows the shared single card, while false never hides it; only the
        // separate card follows isVisible both ways.
        if(isVisible){
            singleCardState.visible(true) ;
        }
        when {
            state == eStateTypes.Flame -> cardFlameState
            state == eStateTypes.HeatingPump -> cardHeatingPumpState
            else -> null
        }
            ?.visibleOrGone(isVisible)
        // The content is redrawn after every visibility change, but updateStateCards returns early
        // when the model flag says the state is hidden.
        updateStateCards(state)
    }

    private fun handleSendErrorReportClick() {
         SendErrorReportActivity.startMe(this);
    }

    /**
     * ctc == 1 shows the single-card container and hides the multi-card one; every other value
     * does the reverse.
     */
    internal fun setLytStates(ctc: Int) {
        // Mostro le box in maniera differente a seconda della tipologia...
        val bShowSingleCard = ctc == 1
        lytSingleCard.visibleOrGone(bShowSingleCard)
        lytMultiCard.visibleOrGone(!bShowSingleCard)
    }

    private fun handleCardHeatingPumpStateClick() {
        // The text is chosen from the heating-pump value at the moment of the click.
        FragmentActivityBase.messageBox.showInfo(
            this, if (mModel.isHeatingPumpOn.value)
                getString(R.string.msgHeatingPumpOn)
            else
                getString(R.string.msgHeatingPumpOff),
            getString(R.string.heatingPumpStateMsgBoxTitle),
            getString(R.string.closeUpper)
        )
    }

    private fun handleCardFlameStateClick() {
        // Una messagebox con il testo
        FragmentActivityBase.messageBox.showInfo(
            this, if (mModel.isFlameOn.value)
                getString(R.string.msgFlameOn)
            else
                getString(R.string.msgFlameOff),
            getString(R.string.flameStateMsgBoxTitle),
            getString(R.string.closeUpper)
        )
    }

    private fun handleSingleCardStateClick() {
        // Messagebox a seconda della card mostrata
        val msg: String;
        val title: String;
        // The message follows the model's singleCardState, not the type updateStateCards last
        // drew; any value other than HeatingPump or Flame, null included, throws
        // IllegalArgumentException.
        when (mModel.singleCardState.value) {
            BsbPlantSettingsViewModel.eSingleStateCard.HeatingPump -> {
                msg = if (mModel.isHeatingPumpOn.value)
                    getString(R.string.msgHeatingPumpOn)
                else
                    getString(R.string.msgHeatingPumpOff);
                title = getString(R.string.heatingPumpStateMsgBoxTitle);
            };

            BsbPlantSettingsViewModel.eSingleStateCard.Flame -> {
                msg = if (mModel.isFlameOn.value)
                    getString(R.string.msgFlameOn) else getString(R.string.msgFlameOff)
                title = getString(R.string.flameStateMsgBoxTitle);
            }
            else -> throw IllegalArgumentException();
        }
        // Una messagebox con il testo
        FragmentActivityBase.messageBox.showInfo(
            this, msg,
            title,
            getString(R.string.closeUpper)
        )
    }

    private fun handleZoneNameClick() {
        startActivity(Intent(this, ZoneListActivity::class.java))
    }

    private fun handlePlantNameClick() {
        val intent = Intent(this, SettingsStringActivity::class.java)

        // These extra keys and the "Result" key read below form the exchange with
        // SettingsStringActivity; the new name is limited to 12 characters.
        intent.putExtra("Title", getString(R.string.renamePlantPageTitle))
        intent.putExtra("Hint", getString(R.string.renamePlantHint))
        intent.putExtra("StartValue", mModel.plantName.value as String?)
        intent.putExtra("Subtitle", getString(R.string.renamePlantTitle))
        intent.putExtra("MaxStringSize", 12)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.myStartActivityForResult(intent
        ) { resultCode, data, _ ->
            run {
                // Only a non-null RESULT_OK saves; a cancelled edit changes nothing, and the label
                // is redrawn by the plantName collector, not here.
                if (resultCode != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The result can be null if the returned intent or its "Result" extra is
                        // missing, and it is passed to savePlantName unchanged.
                        val result = data?.getStringExtra("Result")
                        // Aggiorno la nuova label!
                        mModel.savePlantName.execute(result);
                    }
                }
            }
        }
    }

    /**
     * Each branch updates its own separate card and the shared single card, including the single
     * card's title, so the type redrawn last owns the single card.
     */
    internal fun updateStateCards(stateType: eStateTypes) {

        val isOn: Boolean
        when(stateType){
            eStateTypes.HeatingPump ->{
                // When the model marks the state as hidden, none of the views are touched and they
                // keep their last content.
                if(!mModel.isHeatingPumpOn.isVisible.value){return;}
                isOn = mModel.isHeatingPumpOn.value
                // On/off picks both the icon and the text colour: primary when on,
                // text_not_suggested when off.
                imgHeatingPump.setImageResource(if(isOn) R.drawable.icons_impianto_pompa_on else R.drawable.icons_impianto_pompa)
                txtHeatingPump.setTextColor(DroidResourcesHelper.getColor(if(isOn) R.color.primary else R.color.text_not_suggested, theme,this));
                txtHeatingPump.text = isOn.toOnOff(this);
                imgSingleCardState.setImageResource(if(isOn) R.drawable.icons_impianto_pompa_on else R.drawable.icons_impianto_pompa)
                txtSingleCardState.setTextColor(DroidResourcesHelper.getColor(if(isOn) R.color.primary else R.color.text_not_suggested, theme,this));
                txtSingleCardState.text = isOn.toOnOff(this);
                txtTitleSingleCardState.text = this.getString(R.string.plantSettingsHeatingPumpStateSubtitle);
            }
            eStateTypes.Flame ->{
                if(!mModel.isFlameOn.isVisible.value){return;}
                isOn = mModel.isFlameOn.value;
                // The flame icons are named the other way round from the pump ones: the on state
                // uses icons_impianto_fiamma and the off state uses the "_off" variant.
                imgFlameState.setImageResource(if(isOn) R.drawable.icons_impianto_fiamma else R.drawable.icons_impianto_fiamma_off)
                txtFlameState.setTextColor(DroidResourcesHelper.getColor(if(isOn) R.color.primary else R.color.text_not_suggested, theme, this));
                txtFlameState.text = isOn.toOnOff(this);
                imgSingleCardState.setImageResource(if(isOn) R.drawable.icons_impianto_fiamma else R.drawable.icons_impianto_fiamma_off)
                txtSingleCardState.setTextColor(DroidResourcesHelper.getColor(if(isOn) R.color.primary else R.color.text_not_suggested, theme, this));
                txtSingleCardState.text = isOn.toOnOff(this);
                txtTitleSingleCardState.text = this.getString(R.string.plantSettingsFlameStateSubtitle);
            }
        }
    }

    private fun handleLytAdvancedInfoClick() {
        // In demo mode advanced diagnostics are not opened; an info box explains instead.
        if (appState.demoMode) {
            // Modalità demo
            FragmentActivityBase.messageBox.showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.advancedDiagnosticsTitle),
                getString(R.string.ok)
            )
        } else {
            startActivity(Intent(this, ThermostatInfoActivity::class.java));
        }
    }


    // endregion

    // region Inherits

    override fun onStart() {
        super.onStart()
        // Listening starts after super.onStart and stops in onStop, so the model only receives
        // database events while the screen is started.
        mModel.startListeningDbEvents();
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart; each start is matched by a stop, so listeners are not stacked when
        // the screen returns to the foreground.
        mModel.stopListeningDbEvents();
    }

    // endregion


}
