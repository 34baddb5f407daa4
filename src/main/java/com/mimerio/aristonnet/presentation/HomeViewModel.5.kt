package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.heating.AtagSetFireplaceAsyncOperation
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetCoolingAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetCoolingOnlyAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDerogaAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHeatingOnlyAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSummerAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetWinterAsyncOperation
import com.mimerio.aristonnet.operations.heating.TurnOffAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

class HomeViewModel : VwModelBase, IHomeViewModel, KoinComponent, IPercToTempStrategyContext {
	private lateinit var isLoading: com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty<kotlin.Boolean>
	private lateinit var isOn: com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty<kotlin.Boolean>
	private lateinit var isSummer: com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty<kotlin.Boolean>
	private lateinit var isHoliday: com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty<kotlin.Boolean>
	private lateinit var isZoneOff: com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty<kotlin.Boolean>
	private lateinit var knobValue: com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty<kotlin.Double>
	private lateinit var isZoneFireplace: com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx<kotlin.Boolean>
	/**
	 * Collapses repeated change notifications so that a burst of entity writes inside the
	 * suppressor's window reaches listeners once, not once per row.
	 */
	private val mDbEventSuppressor: com.mimerio.aristonnet.presentation.RepeatedEventSuppressor<kotlin.Unit, com.mimerio.aristonnet.presentation.EventArgs<kotlin.String>> =
		RepeatedEventSuppressor(500)
	lateinit var reload: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<kotlin.Any>
	lateinit var setOperativeMode: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<eOperMode>
	lateinit var setHoliday: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<kotlinx.datetime.LocalDateTime>
	lateinit var nextStep: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<kotlin.Any>
	lateinit var prevStep: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<kotlin.Any>
	lateinit var setFireplace: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<com.mimerio.aristonnet.helpers.TimeSpan>
	lateinit var deleteFireplace: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
	lateinit var setDeroga: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<com.mimerio.aristonnet.helpers.TimeSpan>
	lateinit var changeZone: com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT<kotlin.Int>

	enum class eOperMode {
		Winter,
		Summer,
		Cooling,
		Heating,
		Off,
		Holiday
	}

	// Schedules a refresh when a stored entity relevant to the current gateway and zone changes.
	override fun onEntityAddedOrUpdated(entity: IEntity) {
		// Stored-data changes are ignored in tutorial mode.
		if (tutorialMode) {
			return
		}
		val snapshot = appState.takeSnapshot(zoneNum)
		// Without a current gateway there is nothing to match entities against.
		if (!snapshot.hasCurrentGateway) {
			return
		}
		when (entity) {
			is DataItem -> {
				if (entity.gatewayId == snapshot.currentGatewayId) {
					val itemId = entity.itemId
					if (homeItems.any { it == itemId }) {
						// Items that carry a zone count only for the zone shown. Items without a
						// zone always pass.
						if (DataItemHelper.hasZone(itemId) && entity.zone != zoneNum) {
							return
						}
						mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
					}
				}
			}
			is TimeProg -> {
				if (entity.gatewayId == snapshot.currentGatewayId) {
					// A program id with no zone is treated as zone 0.
					if ((ProgIdHelper.zone(entity.progId) ?: 0) == zoneNum) {
						mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
					}
				}
			}
			else -> {
				// Any Preference change notifies, whatever the gateway. A RemoteControl notifies
				// only for the current gateway.
				if (entity is Preference || (entity is RemoteControl && entity.gatewayId == snapshot.currentGatewayId)) {
					mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
				}
			}
		}
	}

	override fun fireplaceVisible(arg: HomeViewModel): Boolean {
		if (appSettings.brand != eBrand.Atag) {
			return false
		}
		// The fireplace shows only on Atag when the zone and plant are on, with no holiday,
		// summer, cooling or blocking error.
		return !(arg.isZoneOff.value
				|| !arg.isOn.value
				|| arg.isHoliday.value
				|| arg.isSummer.value
				|| arg.isCooling()
				|| arg.anyBlockingError.value)
	}

	override fun changeZone(zone: Int) {
		// Compared before assigning, so that selecting the current zone again causes no refresh or
		// load.
		val changed = zoneNum != zone
		zoneNum = zone
		if (changed) {
			refresh()
			loadDataIfExpired()
		}
	}

	override fun setOperativeMode(value: eOperMode) {
		// Holiday is not accepted here and throws; it is set through setHoliday with an end date.
		val operation: AsyncOperationBase = when (value) {
			eOperMode.Winter -> SetWinterAsyncOperation(appState.takeSnapshot(zoneNum), { })
			eOperMode.Summer -> SetSummerAsyncOperation(appState.takeSnapshot(zoneNum), { })
			eOperMode.Cooling -> {
				// If the plant mode lists Cooling as allowed, the combined cooling operation is
				// used. A null or missing option falls back to cooling-only.
				val allowedOptions = database.plantDataRealm.get(appState.currentGatewayId).plantMode.allowedOptions
				if (allowedOptions != null && allowedOptions.contains(ePlantMode.Cooling)) {
					SetCoolingAsyncOperation(appState.takeSnapshot(zoneNum), { })
				} else {
					SetCoolingOnlyAsyncOperation(appState.takeSnapshot(zoneNum), { })
				}
			}
			eOperMode.Heating -> SetHeatingOnlyAsyncOperation(appState.takeSnapshot(zoneNum), { })
			eOperMode.Off -> TurnOffAsyncOperation(appState.takeSnapshot(zoneNum), { })
			else -> throw IllegalArgumentException("Unsupported value: $value")
		}
		operationQueue.enqueue(operation)
	}

	override fun setHoliday(value: LocalDateTime) {
		// Nothing is enqueued when the requested end equals the current holiday end.
		if (DateHelper.valueOrDefault(holidayUntilAsDate.value) != value) {
			operationQueue.enqueue(SetHolidayAsyncOperation(appState.takeSnapshot(zoneNum), value))
		}
	}

	override suspend fun reload() {
		val notLoading = !isLoading.value
		// A user reload is dropped while another one is running. The initial load, while isLoading
		// is true, always proceeds.
		if (notLoading && reload.running.value) {
			return
		}
		// The running flag is raised only for user reloads, not for the initial load.
		reload.running.value = !isLoading.value
		val operation = ReloadHomeDataAsyncOperation(appState.takeSnapshot(zoneNum), notLoading)
		operationQueue.enqueue(operation)
		await(operation)
		// Both flags clear only after the operation completes.
		reload.running.value = false
		isLoading.value = false
	}

	override fun nextStep() {
		// The percentage is recomputed so that the knob position matches the new temperature.
		knobValue.value = knobValue.value + stepTemp.value
		knobPercentage.value = temperatureToPercentage(knobValue.value)
	}

	override fun prevStep() {
		knobValue.value = knobValue.value - stepTemp.value
		knobPercentage.value = temperatureToPercentage(knobValue.value)
	}

	// The fireplace ends at the given time of day; a time already past today means tomorrow.
	override fun setFireplace(value: TimeSpan) {
		val now = plantLocalTime()
		val time = DateHelper.add(DateHelper.date(now), value)
		// For example, at 22:30 a value of 06:00 gives 06:00 tomorrow.
		val until = if (time < now) DateHelper.addDays(time, 1) else time
		// The flag is set before the operation runs, so the UI reflects the change at once.
		isZoneFireplace.value = true
		operationQueue.enqueue(AtagSetFireplaceAsyncOperation(appState.takeSnapshot(zoneNum), until))
	}

	override fun deleteFireplace() {
		isZoneFireplace.value = false
		// A null end time clears the fireplace.
		operationQueue.enqueue(AtagSetFireplaceAsyncOperation(appState.takeSnapshot(zoneNum), null))
	}

	// The deroga expires at the given time of day; a time already past today means tomorrow.
	override fun setDeroga(value: TimeSpan) {
		val now = plantLocalTime()
		var expiresOn = DateHelper.add(DateHelper.date(now), value)
		if (expiresOn < now) {
			expiresOn = DateHelper.addDays(expiresOn, 1)
		}
		val deroga = database.zoneDataRealm.get(appState.currentGatewayId, zoneNum)?.deroga
		// An already active deroga with the same expiry instant is not sent again.
		if (deroga != null && deroga.enabled && deroga.expiresOn == expiresOn) {
			return
		}
		val newDeroga = Deroga()
		newDeroga.expiresOn = expiresOn
		newDeroga.enabled = true
		newDeroga.temperature = desiredTemp.value
		operationQueue.enqueue(SetDerogaAsyncOperation(appState.takeSnapshot(zoneNum), newDeroga))
	}

	override fun updateLeftTextOnHomeKnobHandler() {
		unitLabelComputed.value = Companion.setLeftTextOnHomeKnobHandler(this)
	}
}
