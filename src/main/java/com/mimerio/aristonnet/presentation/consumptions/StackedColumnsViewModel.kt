package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.demo_portable.BoilerSequencesFiller
import com.mimerio.aristonnet.demo_portable.HpSequencesFiller
import com.mimerio.aristonnet.demo_portable.HybridSequencesFiller
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.mapChartSequence
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.tutorials.ITutorialLifeCycle
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository

import kotlin.Lazy

import org.koin.core.component.inject

class StackedColumnsViewModel(
    energy: eEnergy,
    period: eChartPeriod
) : VwModelBase(), ITutorialLifeCycle {

    private class TutorialContext {
        var wasCurrentDataVisible: Boolean = false
        var previousChartPeriod: eChartPeriod = eChartPeriod.Year
    }

    private var mTutorialMode: TutorialContext? = null


    /**
     * The services are resolved through Koin on first access, not when the view model is built.
     */
    private val mPlantServiceLazy: Lazy<IPlantService> = inject()
    private val mEnergyConverterRepositoryLazy: Lazy<IEnergyConverterRepository> = inject()
    private val mDataItemServiceLazy: Lazy<IDataItemService> = inject()

    private val mPlantService: IPlantService
        get() = mPlantServiceLazy.value
    private val mEnergyConverterRepository: IEnergyConverterRepository
        get() = mEnergyConverterRepositoryLazy.value
    private val mDataItemService: IDataItemService
        get() = mDataItemServiceLazy.value

    private val sequencesFillers: List<SequencesFillerBase> = listOf<SequencesFillerBase>(
        BoilerSequencesFiller(),
        HpSequencesFiller(),
        HybridSequencesFiller()
    )

    // Energy/Currency toggle
    val viewMode: ObservableProperty<eViewMode>
    val chartData: ObservableProperty<StackedColumnsData?>
    val chartLabel: ObservableProperty<String>
    val canSwitchToCurrencyView: ObservableProperty<Boolean>


    val isCurrentDataVisible: ObservableProperty<Boolean>
    val isTotalVisible: ObservableProperty<Boolean>

    val nextBtnEnabled: ObservableProperty<Boolean>
    val previousBtnEnabled: ObservableProperty<Boolean>

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Data

    private var mEnergy: eEnergy
    private var mPeriod: eChartPeriod

    private var mSeqPeriod: eSequencePeriod
        private set

    /**
     * The first type argument is Unit because the events carry no payload.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)

    // ***********************************************************
    // Commands

    var goNext: IMvvmCommand
    var goPrevious: IMvvmCommand

    var switchPeriod: IMvvmCommandT<in eChartPeriod>
    var switchMode: IMvvmCommandT<in eViewMode>

    // ***********************************************************
    // Inits

    init {
        viewMode = ObservableProperty(eViewMode.Energy)
        chartData = ObservableProperty(null)
        chartLabel = ObservableProperty("")
        canSwitchToCurrencyView = ObservableProperty(true)

        // Matches the initial state of current data being visible: nothing is newer, but earlier
        // data can be reached.
        nextBtnEnabled = ObservableProperty(false)
        previousBtnEnabled = ObservableProperty(true)

        isCurrentDataVisible = ObservableProperty(true)
        isTotalVisible = ObservableProperty(true)

        mEnergy = energy
        mPeriod = period

        // Starts visible, so every energy other than the two self-consumption kinds always shows
        // the total.
        isTotalVisible.value = true

        // Sequence period matching the chart period
        mSeqPeriod = mapChartSequence(mPeriod)

        val gatewayId = appState.currentGatewayId
        if (mEnergy == eEnergy.SelfConsumption || mEnergy == eEnergy.SelfConsumptionMultipleBar) {
            // A null query result becomes an empty list, so missing data counts as no data rather
            // than failing.
            val sequencesIn12Months = database.sequenceRealm.where(
                gatewayId,
                eSequencePeriod.Last12Months
            )?.filter {
                it.kind == eSequenceKind.HemSelfConsumption
            } ?: emptyList()
            val sequencesIn30Days = database.sequenceRealm.where(
                gatewayId,
                eSequencePeriod.Last30Days
            )?.filter {
                it.kind == eSequenceKind.HemSelfConsumption
            } ?: emptyList()
            val sequencesIn24Hours = database.sequenceRealm.where(
                gatewayId,
                eSequencePeriod.Last24Hours
            )?.filter {
                it.kind == eSequenceKind.HemSelfConsumption
            } ?: emptyList()


            val has12Months = sequencesIn12Months.any { seq -> seq.yValues.any { it != 0.0 } }
            val has30Days = sequencesIn30Days.any { seq -> seq.yValues.any { it != 0.0 } }
            val has24Hours = sequencesIn24Hours.any { seq -> seq.yValues.any { it != 0.0 } }
            // Total is shown only when all three periods hold at least one non-zero value; a
            // period with no sequences, or with only zeros, hides it.
            isTotalVisible.value = (has12Months && has30Days && has24Hours)
        }

        // Produced solar always stays in energy view, whatever the saved currency preference.
        if (mEnergy == eEnergy.ProducedSolar) {
            viewMode.value = eViewMode.Energy
        }
        else if (appState.hasCurrentGateway && canSwitchToCurrencyView(
                database.plantFeaturesRealm.getOrDefault(
                    appState.currentGatewayId
                )
            )
        ) {
            // Reached only with a current gateway whose plant features allow currency; otherwise
            // the view keeps its initial Energy value.
            this.viewMode.value =
                if (database.preferenceRealm.default.showConsumptionsAsCurrency) eViewMode.Currency
                else eViewMode.Energy
        }

        isCurrentDataVisible.value = true
        // Next is enabled only while current data is hidden, and Previous only while it is shown,
        // so exactly one of them can run at a time.
        goNext = MvvmCommand(
            {
                !isCurrentDataVisible.value
            },
            {
                goNext()
            }
        )
        goPrevious = MvvmCommand(
            {
                isCurrentDataVisible.value
            },
            {
                goPrevious()
            }
        )

        switchPeriod = MvvmCommandT<eChartPeriod>(
            { true },
            {
                // A null argument falls back to the yearly period.
                switchPeriod(it ?: eChartPeriod.Year)
            }
        )

        switchMode = MvvmCommandT<eViewMode>(
            { true },
            { switchMode(it ?: eViewMode.Currency) }
        )
        // Only database events that survive suppression reach the handler, so bursts of repeated
        // events do not reload the chart each time.
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Management

    override fun refresh() {
        // Every product type other than Hea takes the WHE refresh path.
        if (appState.productType == eProductType.Hea) refreshHea()
        else refreshWhe()
    }

}
