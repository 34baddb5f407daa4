package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.Observable
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

/**
 * View model for one zone, created with that zone number; it also acts as the context for the
 * percentage-to-temperature strategy picked in setStrategy.
 */
class HomeViewModel : VwModelBase, KoinComponent, IHomeViewModel, IPercToTempStrategyContext {
	private lateinit var isDemoMode: ObservableProperty<Boolean>
	/**
	 * These are lateinit, so reading any of them before it has been assigned throws
	 * UninitializedPropertyAccessException.
	 */
	override lateinit var isZoneOffComputed: ObservableProperty<Boolean>
	override lateinit var notificationType: ObservableProperty<eNotificationType>
	override lateinit var showZoneModeButtons: ObservableProperty<Boolean>
	override lateinit var knobEnabled: ObservableProperty<Boolean>
	override lateinit var isOutsideTemperatureVisible: ObservableProperty<Boolean>
	override lateinit var fanFlameIcon: ObservableProperty<FanFlameIconEnum>
	override lateinit var programIconType: ObservableProperty<eProgramIconType>
	override lateinit var rangeTempLabelComputed: ObservableProperty<String>
	override lateinit var unitLabelComputed: ObservableProperty<String>
	override lateinit var zoneOffOrAnyBlockingError: ObservableProperty<Boolean>
	override lateinit var isWeatherVisible: ObservableProperty<Boolean>
	override lateinit var stepButtonsVisible: ObservableProperty<Boolean>
	override lateinit var knobHandlerEnabled: ObservableProperty<Boolean>
	override lateinit var preHeatingNotification: ObservableProperty<Boolean>

	override lateinit var nextStep: IMvvmCommandT<Any>

	override lateinit var prevStep: IMvvmCommandT<Any>

	override lateinit var changeZone: IMvvmCommandT<Int>

	override lateinit var setPercentageByTemp: IMvvmCommandT<Double>

	override lateinit var setTempByPercentage: IMvvmCommandT<Double>

	override lateinit var setDeroga: IMvvmCommandT<TimeSpan>

	override lateinit var deleteDeroga: IMvvmCommandT<Any>

	override lateinit var setHoliday: IMvvmCommandT<LocalDateTime>

	override lateinit var deleteHoliday: IMvvmCommandT<Any>

	override lateinit var setFireplace: IMvvmCommandT<TimeSpan>

	override lateinit var deleteFireplace: IMvvmCommand

	override lateinit var setOperativeMode: IMvvmCommandT<eOperMode>

	override lateinit var reload: IMvvmCommandT<Any>

	override lateinit var setZoneProgram: IMvvmCommandT<Any>

	override lateinit var setZoneOff: IMvvmCommandT<Any>

	override lateinit var setZoneManual: IMvvmCommandT<Any>

	/**
	 * Database and knob events go through separate suppressors, each built with 500, so a burst of
	 * one kind never holds back the other.
	 */
	private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(500)
	private val mKnobEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Double>>(500)

	private lateinit var isActive: Observable<Boolean>

    enum class eNotificationType {
        None,
        TurnOnProgram,
        Program,
        ProgramSmart,
        Deroga,
        Holiday,
        Error,
        Off,
        Summer,
        ZoneOff,
        FirstOfMonthReport,
        NoRoomSensor,
        RemoteControlActive,
        RemoteControlPending,
        FireplaceActive,
        ReducedControlCapability,
        PreHeating,
        PressurePrediction,
        VirtZoneNoTemp
    }

	enum class eProgramIconType {
		Off,
		On,
		WithDeroga,
		Smart,
		SmartWithDeroga
	}

	enum class eOperMode {
		Winter,
		Summer,
		Cooling,
		Heating,
		Off,
		Holiday
	}

	//#region Constructors
	private constructor() {
	}

	@Suppress("MemberVisibilityCanBePrivate")
	constructor(zoneNum: Int) : this() {
        // The cast throws ClassCastException during construction if this instance is not an
        // IDatastore.EntityChangeListener.
        getDatabase().startEntityListener(this as IDatastore.EntityChangeListener)

		// The database handler ignores its event arguments; only the knob handler passes the event
		// value on.
		mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
        mKnobEventSuppressor.addSurvivedEventHandler { args -> handleKnobEventSuppressorSurvived(args.getEvent()) }

		// Zone number and demo flag are set before doInitObservables and setStrategy run.
		setZoneNum(zoneNum)
		isDemoMode().value = getAppState().demoMode
        isActive().setChanged { onIsActiveChanged(it) }

		doInitObservables()
		setStrategy()
	}
	//endregion Constructors

	override fun onIsActiveChanged(e: Observable<Boolean>.ChangedEventArgs) {
		// newValue is nullable, so only an explicit true starts a load; false and null do nothing.
		if (e.newValue == true) {
			// Reactivation calls loadDataIfExpired rather than an unconditional reload.
			loadDataIfExpired()
		}
	}

}
