/*
 * Keeps the hot-water settings screen in step with the current gateway's locally stored data items
 * and sends the user's edits back to the device. _refresh copies each usable item into an
 * observable property, and refresh, the cancel actions and the debounced database events all call
 * it. The save commands take an app-state snapshot and enqueue an async operation on
 * operationQueue, and most of their completion callbacks clear the matching dirty flag. A refresh
 * leaves a property alone while it is dirty, so a background update does not overwrite an edit
 * that has not been saved yet. Building the view model requires a plant record for the current
 * gateway.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IPulsable
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.operations.heating.ReloadSlpDhwDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwComfortAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwElectricAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwFastAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwGreenAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwHcHpAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwIMemoryAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpDhwTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpMaxTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpMinTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpModeManualAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpModeProgramAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetSlpModeReducedAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import com.mimerio.aristonnet.presentation.interfaces.ISlpDhwTextProvider

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class SlpDhwSettingsViewModel () : VwModelBase(), ILoadableViewModel
{
    // Koin's inject() resolves these lazily, on first access, not at construction.
    private val appSettings: IAppSettings by inject()
    private val dataItemService: IDataItemService by inject()
    private val textProvider: ISlpDhwTextProvider by inject()

  // onEntityAddedOrUpdated feeds this suppressor, and the handler registered below runs a full
  // refresh. A burst of item updates therefore reaches refresh through the suppressor rather than
  // straight from each database event.
  private val mDbEventSuppressor =  RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)


  init
  {
	  mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }
  }


  private fun handleDbEventSuppressorSurvived()
  {
	this.refresh()
  }

  private fun pulseObservable(vararg observableProperties: IPulsable)
  {
    observableProperties.forEach {
      it.pulse()
    }
  }

  private fun pulseObservable(observableProperties: List<IPulsable>)
  {
    observableProperties.filter { it::class.qualifiedName != UserMessage::class.qualifiedName  }.forEach {
      it.pulse()
    }
  }

  // A null or empty itemsFilter reloads every SLP item; the cancel actions pass a single id so
  // that only that field is re-read. The !! means a missing plant record for gatewayId throws.
  private fun _refresh(gatewayId: String, itemsFilter: List<eDataItemId>?)
  {
    val plant  = database.plantRealm[gatewayId]!!
    measurementSystem.value = plant.measurementSystem

    // an empty filter means all SLP data items
    val items = (if (itemsFilter.isNullOrEmpty()) DataItemHelper.slpDataItems() else itemsFilter).toList().let {
      database.dataItemRealm.where(gatewayId, it )
    } ?: emptyList()

    // A missing features record is replaced by a default PlantFeatures, and a null bmsActive
    // counts as false.
    reducedControl.value = database.plantFeaturesRealm[gatewayId].let{  it ?: PlantFeatures() }.bmsActive ?: false

    // Start from the current min/max values and switch to the stored item values if those items
    // are read in this pass. The comfort branch clamps its range with these locals, so it sees the
    // device's limits even while the min/max fields are being edited.
    var newTempMin = minTemp.value
    var newTempMax = maxTemp.value

    // sortWeight orders the items so that dependencies are filled in first. ProgOrManual feeds
    // isManual and isProgram, HcHpSupported feeds the OperMode options, and TempMin and TempMax
    // set newTempMin and newTempMax. Each of these is therefore ready before OperMode and the
    // temperature items, which have weight 4 or 50, are handled.
    sortedItems(items).forEach { item ->
      if (!item.isError && !item.isInvalid && !item.isHidden )
      {
        if (itemsFilter.isNullOrEmpty() || itemsFilter.contains(item.itemId))
        {
          // Any item id without a branch here throws IllegalArgumentException, so each id the
          // query can return must be handled below.
          when (item.itemId)
          {
            eDataItemId.SlpDhwProgOrManual->
            {
            		slpModeProgramOrManual.value = item.value.toInt()
                slpModeProgramOrManual.isVisible.value = true
	
                slpModeProgramOrManualFullOptions.value = item.optionDictionary()
                // The selectable options leave out the Disabled entry; the full map keeps every
                // option.
                slpModeProgramOrManualOptions.value = item.optionDictionary().filterNot { it.key == eSlpManualOrProgram.Disabled.value }
              }

            eDataItemId.SlpHcHpSupported -> {
              isHcHpSupported.value = item.valueAsBoolean()
            }

            eDataItemId.SlpMeasuredDhwTemp->
            {
              measuredTemp.value = item.value
              measuredTemp.isVisible.value = true
            }

            eDataItemId.SlpDesiredDhwTemp->
            {
              desiredTemp.value = item.value
              desiredTemp.isVisible.value = true
            }

            eDataItemId.SlpDhwComfortTemp->
            {


              // Skipped while the user has an unsaved edit. The range, visibility and label below
              // are still updated.
              if (!comfortTemp.isDirty.value)
              {
                comfortTemp.value = item.value       // first rebind and then
                comfortTemp.resetDirty(false)
              }

              comfortTempRange.value = DataItemHelper.range(item)
              // Item range clamped to the configured hot-water range and then to the min/max pair.
              // For example, an item range of 35..65, a configured range of 40..60 and a min/max
              // of 45..55 give 45..55. If any intersection yields null, the result falls back to
              // Range(0.0, 0.0).
              actualComfortTempRange.value = DataItemHelper.range(item).intersect( mSlpDhwTempRange)?.intersect(Range(newTempMin, newTempMax)) ?: Range(0.0, 0.0)
              comfortTemp.isVisible.value = true
              comfortTemp.label.value = item.unitLabel
            }

            eDataItemId.SlpDhwEconomyTemp->
            {

              if (!reducedTemp.isDirty.value)
              {
                reducedTemp.value = item.value
                reducedTemp.resetDirty(false)
              }

              // Shown only in program mode; isProgram's own action also sets this flag whenever
              // the program/manual value changes.
              reducedTemp.isVisible.value = isProgram.value
              reducedTempRange.value = DataItemHelper.range(item)
              // Unlike the comfort range, this one is clamped only to the configured hot-water
              // range and not to the min/max pair.
              actualReducedTempRange.value = DataItemHelper.range(item).intersect( mSlpDhwTempRange) ?: Range(0.0, 0.0)
              reducedTemp.label.value = item.unitLabel
            }

            eDataItemId.SlpDhwGreenTemp->
            {
              greenTemp.value = item.value
            }

            eDataItemId.SlpDhwOperMode->
            {
              val map = item.optionDictionary().toMutableMap()
              slpDhwOperativeModeFullOptions.value = map

              // Outside manual mode, the IMemory and HcHp options are removed. HcHp is also
              // removed when the plant does not support it. Both checks rely on the sort order
              // having read ProgOrManual and HcHpSupported first.
              if (!isManual.value)
              {
                map.remove(eSlpOperMode.IMemory.value)
                map.remove(eSlpOperMode.HcHp.value)
              }

              if (!isHcHpSupported.value)
                map.remove(eSlpOperMode.HcHp.value)


              slpDhwOperativeModeOptions.value = map

              if (!slpDhwOperativeMode.isDirty.value) {
                slpDhwOperativeMode.value = item.value.toInt()
                slpDhwOperativeMode.resetDirty(false)
              }

              slpDhwOperativeMode.isVisible.value = true
            }

            eDataItemId.SlpTemporaryBoostOnOff ->
            {
              // Any non-zero value counts as on.
              isBoost.value = (item.value != 0.0)
              isBoost.isVisible.value = true
            }

            eDataItemId.SlpAntilegionellaOnOff->
            {
              isAntilegionellaOn.value = (item.value != 0.0)
              isAntilegionellaOn.isVisible.value = true
            }

            eDataItemId.SlpDhwTempMax ->
            {
              // The device range is clamped to the configured max-temperature range, or set to
              // Range(0.0, 0.0) when they do not overlap.
              maxTempRange.value = DataItemHelper.range(item).intersect( mSlpMaxTempRange) ?: Range(0.0, 0.0)
              maxTemp.isVisible.value = true
              maxTemp.label.value = item.unitLabel

              if (!maxTemp.isDirty.value) {
                maxTemp.value       = item.value
                maxTemp.resetDirty(false)
              }

              newTempMax = item.value
            }

            eDataItemId.SlpDhwTempMin ->
            {
              minTempRange.value = DataItemHelper.range(item).intersect( mSlpMinTempRange) ?: Range(0.0, 0.0)
              minTemp.isVisible.value = true
              minTemp.label.value = item.unitLabel

              if (!minTemp.isDirty.value) {
                minTemp.value = item.value
                minTemp.resetDirty(false)
              }

              newTempMin = item.value
            }

            eDataItemId.SlpPreheatingOnOff->
            {
              isPreHeatingOn.value = (item.value != 0.0)
              isPreHeatingOn.isVisible.value = true
            }

            else -> { throw IllegalArgumentException() }
          }
        }
      }

    }

    // Combines the comfort and reduced ranges and clamps the result to the configured hot-water
    // range. This runs once, after the loop, so it uses the ranges just read.
    wideInclusiveRange.value = (comfortTempRange.value.union(reducedTempRange.value, false))?.intersect( mSlpDhwTempRange) ?: Range(0.0, 0.0)
  }

  // Does nothing when no gateway is selected; otherwise reloads every SLP item from the local
  // database.
  override fun refresh()
  {
    val gatewayId = appState.currentGatewayId
    if (gatewayId.isBlank()) return
    _refresh(gatewayId, null)
  }

  override fun startListeningDbEvents()
  {
	  super.startListeningDbEvents()

    // Only when a cached SLP item has expired under the slow policy does this start a reload.
    // isLoading is set before reload.execute, which lets reload's guard pass even if the command
    // is marked running.
    val appStateSnapshot = appState.takeSnapshot(0)
	  if (!appStateSnapshot.hasCurrentGateway ) return
    val gatewayId = appStateSnapshot.currentGatewayId

	  val anyExpired = dataItemService.anyItemExpired( gatewayId, DataItemHelper.slpDataItems().toList(), { it },
		  CacheExpirationPolicy.slow)

	  isLoading.value = anyExpired
	  if (anyExpired) reload.execute()
  }

  // Runs for an initial load (isLoading true) or when no reload is in progress, so repeated taps
  // do not stack up reloads. running is raised only for a user-started reload, since an initial
  // load is shown through isLoading. alwaysExpired forces fresh values from the service. Both
  // flags are cleared once the operation has been awaited.
  override suspend fun reload()
  {
    if (isLoading.value || !reload.running.value) {
      resetDirty()

      val appStateSnapshot = appState.takeSnapshot(0)

      reload.running.value = !isLoading.value
      val dataItemsUpdateOperation =
        ReloadSlpDhwDataAsyncOperation(appStateSnapshot,  CacheExpirationPolicy.alwaysExpired, DataItemHelper.slpDataItems(), false)
      operationQueue.enqueue(dataItemsUpdateOperation)
      await(dataItemsUpdateOperation)

      reload.running.value = false
      isLoading.value = false
    }
  }


	override var isLoading =  ObservableProperty(false)

  // Only DataItem entities whose id is one of the SLP items trigger a refresh; other entities and
  // other items are ignored.
  override fun onEntityAddedOrUpdated(entity: IEntity) {
    when (entity) {
      is DataItem -> {
        if (DataItemHelper.slpDataItems().any { it == entity.itemId}) {
	         mDbEventSuppressor.notifyEvent(Unit, EventArgs(Unit))
        }
      }
    }
  }

  val comfortTemp = ObservablePropertyEx(0.0)
  val comfortTempRange = ObservablePropertyEx(Range(0.0, 0.0))
  val actualComfortTempRange = ObservablePropertyEx(Range(0.0, 0.0))

  val reducedTemp= ObservablePropertyEx(0.0)
  val reducedTempRange = ObservablePropertyEx(Range(0.0, 0.0))
  val actualReducedTempRange = ObservablePropertyEx(Range(0.0, 0.0))

  val measuredTemp= ObservablePropertyEx(0.0)

  val desiredTemp= ObservablePropertyEx(0.0)

  val greenTemp= ObservablePropertyEx(0.0)

  val maxTemp= ObservablePropertyEx(0.0)
  val maxTempRange= ObservablePropertyEx(Range(0.0, 0.0))

  val minTemp= ObservablePropertyEx(0.0)
  val minTempRange= ObservablePropertyEx(Range(0.0, 0.0))

  val isBoost = ObservablePropertyEx(false)
  val isPreHeatingOn = ObservablePropertyEx(false)
  val isAntilegionellaOn = ObservablePropertyEx( false )
  val isHcHpSupported = ObservablePropertyEx(false)
  val slpDhwOperativeMode = ObservablePropertyEx(0)
  val slpModeProgramOrManual = ObservablePropertyEx(0)

  // Records which of comfort or reduced was edited last; saveTemp uses it to choose its warning
  // text.
  private var mLastChangedIsComfort = false

  // Set when a save has been submitted or its warning popup confirmed.
  val done = ObservableProperty(false)
  val reducedControl= ObservableProperty(false)

  val slpDhwOperativeModeOptions = ObservableProperty(mapOf<Int, String>())
  // Null until the first refresh reads the operating-mode item.
  val slpDhwOperativeModeFullOptions = ObservableProperty(null as Map<Int, String>?)

  val slpModeProgramOrManualOptions = ObservableProperty(mapOf<Int, String>())
  val slpModeProgramOrManualFullOptions  = ObservableProperty(null as Map<Int, String>?)

  val measurementSystem = ObservableProperty(eMeasurementSystem.Metric)
  var wideInclusiveRange = ObservableProperty(Range(0.0, 0.0))

  var saveTemp: IMvvmCommand = MvvmCommand( { true }, { saveTemp() } )
  var cancelTempChange: IMvvmCommand = MvvmCommand( { true }, { cancelTempChange() } )

  // The command's Double argument is not used; saveMaxTemp sends maxTemp.value.
  var saveMaxTemp: IMvvmCommandT<Double> = MvvmCommandT<Double>( { true }, { saveMaxTemp() } )
  var cancelMaxTempChange: IMvvmCommand = MvvmCommand( { true }, { cancelMaxTempChange() } )

  var saveMinTemp: IMvvmCommandT<Double> = MvvmCommandT<Double>( { true }, { saveMinTemp() } )
  var cancelMinTempChange: IMvvmCommand = MvvmCommand( { true }, { cancelMinTempChange() } )
  var saveOperMode: IMvvmCommand = MvvmCommand( { true }, { saveOperMode() } )
  var cancelOperModeChange: IMvvmCommand = MvvmCommand( { true }, { cancelOperModeChange() } )
  var saveProgramOrManual: IMvvmCommand = MvvmCommand( { true }, { saveProgramOrManual() } )
  var cancelProgramOrManualChange: IMvvmCommand = MvvmCommand( { true }, { cancelProgramOrManualChange() } )
  // Runs reload in viewModelScope, so execute returns before the reload finishes.
  var reload: IMvvmCommand = MvvmCommand( { true }, { viewModelScope.launch { reload() } } )
  // Enabled only while the toggle has an unsaved change; that flag is cleared only by a successful
  // save.
  var saveBoost: IMvvmCommand = MvvmCommand( { isBoost.isDirty.value }, { saveBoost() } )
  var saveAntilegionella: IMvvmCommand = MvvmCommand( { isAntilegionellaOn.isDirty.value }, { saveAntilegionella() } )

  // The bounds come from comfortTempRange, the device range, not from actualComfortTempRange; the
  // step is fixed at 0.5.
  fun getComfortNumericVariable( value: Double) : NumericVariable
    {
        val numericVariable = NumericVariable()

        numericVariable.min = comfortTempRange.value.lowerBound
        numericVariable.max = comfortTempRange.value.upperBound

        numericVariable.value = value
        numericVariable.step = 0.5

        return numericVariable
    }

    fun getReducedNumericVariable( value: Double) : NumericVariable
    {
        val numericVariable = NumericVariable()
		
        numericVariable.min = reducedTempRange.value.lowerBound
        numericVariable.max = reducedTempRange.value.upperBound
        numericVariable.value = value
        numericVariable.step = 0.5

        return numericVariable
    }

  private fun saveAntilegionella()
  {

	val appStateSnapshot = appState.takeSnapshot(0)
	// Looks up the stored item at index 0 for the current gateway; the !! throws if it is not in
	// the database.
	val isOn = database.dataItemRealm[appStateSnapshot.currentGatewayId, 0, eDataItemId.SlpAntilegionellaOnOff]!!
	// The toggle is written as 1.0 for on and 0.0 for off, matching the non-zero test in _refresh.
	val setDataItem = SetDataItem.new(isOn, if (isAntilegionellaOn.value) 1.0 else 0.0  )

    suspend fun createTask(base: AsyncOperationBase): IResultInfoWithT<Unit> =
      dataItemService.setItems(appStateSnapshot.authToken, appStateSnapshot.currentGatewayId, setDataItem.enumerate().toList())

    fun onComplete(base: AsyncOperationBase)
    {
      // The dirty flag is cleared only on success, so after a failure the command stays enabled
      // for a retry.
      if (base.result.success) isAntilegionellaOn.isDirty.value = false
    }

    operationQueue.enqueue( DelegateAsyncOperationOfT(appStateSnapshot, "SlpSaveAntilegionella", ::createTask, false, true, true, true), ::onComplete)
  }


  private fun saveBoost()
  {
	val appStateSnapshot = appState.takeSnapshot(0)
	val isOn = database.dataItemRealm[appStateSnapshot.currentGatewayId, 0, eDataItemId.SlpTemporaryBoostOnOff]!!
	val setDataItem = SetDataItem.new(isOn, if (isBoost.value) 1.0 else 0.0  )

	suspend fun createTask(base: AsyncOperationBase): IResultInfoWithT<Unit> =
	  dataItemService.setItems(appStateSnapshot.authToken, appStateSnapshot.currentGatewayId, setDataItem.enumerate().toList())

	fun onComplete(base: AsyncOperationBase)
	{
	  if (base.result.success) isBoost.isDirty.value = false
	}

	operationQueue.enqueue( DelegateAsyncOperationOfT(appStateSnapshot, "SlpSaveBoost", ::createTask, false, true, true, true), ::onComplete)

  }

  private fun saveMinTemp()
  {
    val appStateSnapshot = appState.takeSnapshot(0)

    // The completion block clears the dirty flag without checking the result.
    operationQueue.enqueue(SetSlpMinTemperatureAsyncOperation(appStateSnapshot, minTemp.value))
    {
	    minTemp.isDirty.value = false
    }

    // done is set as soon as the operation is queued, without waiting for it to finish.
    done.value = true
  }

  private fun saveMaxTemp()
  {
    val appStateSnapshot = appState.takeSnapshot(0)

    operationQueue.enqueue(SetSlpMaxTemperatureAsyncOperation(appStateSnapshot, maxTemp.value))
    {
	    maxTemp.isDirty.value = false
    }

    done.value = true
  }

  private fun saveProgramOrManual()
  {
    var appStateSnapshot = appState.takeSnapshot(0)

    // first throws NoSuchElementException if the stored value matches no enum entry.
    var enumWithValue = eSlpManualOrProgram.values().first { it.value == slpModeProgramOrManual.value  }

    when( enumWithValue )
    {
        eSlpManualOrProgram.Disabled -> operationQueue.enqueue( SetSlpModeReducedAsyncOperation(appStateSnapshot ) ){ base -> saveProgramOrManualOnComplete(base) }
        eSlpManualOrProgram.Program ->    operationQueue.enqueue( SetSlpModeProgramAsyncOperation(appStateSnapshot) ){ base -> saveProgramOrManualOnComplete(base) }
        eSlpManualOrProgram.Manual ->    operationQueue.enqueue( SetSlpModeManualAsyncOperation(appStateSnapshot) ){ base -> saveProgramOrManualOnComplete(base) }

        else -> {}
    }
  }

  private fun saveProgramOrManualOnComplete( base: AsyncOperationBase)
  {
    if (base.result.success) slpModeProgramOrManual.isDirty.value = false
  }

    private fun saveOperMode()
  {
    var appStateSnapshot = appState.takeSnapshot(0)

    // Maps the selected option number back to its enum entry; first throws if there is none.
    var enumWithValue = eSlpOperMode.values().first { it.value == slpDhwOperativeMode.value }

    when( enumWithValue )
    {
        eSlpOperMode.Green -> operationQueue.enqueue( SetSlpDhwGreenAsyncOperation(appStateSnapshot )) { base -> saveOperModeOnComplete(base) }

        eSlpOperMode.Comfort ->    operationQueue.enqueue( SetSlpDhwComfortAsyncOperation(appStateSnapshot) ){ base -> saveOperModeOnComplete(base) }
        eSlpOperMode.Fast ->    operationQueue.enqueue( SetSlpDhwFastAsyncOperation(appStateSnapshot)  ){ base -> saveOperModeOnComplete(base) }
        eSlpOperMode.IMemory ->    operationQueue.enqueue( SetSlpDhwIMemoryAsyncOperation(appStateSnapshot) ){ base -> saveOperModeOnComplete(base) }
        eSlpOperMode.HcHp ->    operationQueue.enqueue( SetSlpDhwHcHpAsyncOperation(appStateSnapshot) ){ base -> saveOperModeOnComplete(base) }
        eSlpOperMode.Electric ->    operationQueue.enqueue( SetSlpDhwElectricAsyncOperation(appStateSnapshot) ){ base -> saveOperModeOnComplete(base) }

        else -> {}
    }
  }

  private fun saveOperModeOnComplete( base: AsyncOperationBase)
  {
    if (base.result.success) slpDhwOperativeMode.isDirty.value = false
  }


  // The check is made only in program mode, because only then is the reduced temperature edited.
  // For example, comfort 45 with reduced 50 shows a warning and nothing is saved.
  private fun saveTemp()
  {
    val comfortTempValue = comfortTemp.value

    if (comfortTempValue < reducedTemp.value && isProgram.value )
    {
      if (mLastChangedIsComfort)
        // The wording follows the field the user edited last, as set by the callbacks registered
        // in init.
        userMessage.value =  UserMessage( message = textProvider.msgComfortTempMustBeHigherThanReducedTemp, icon = eIcon.Warning, style = eStyle.Popup  )
      else
        userMessage.value =  UserMessage( message = textProvider.msgReducedTempMustBeLowerThanComfortTemp, icon = eIcon.Warning, style = eStyle.Popup  )
    }
    else
    {
      val appStateSnapshot = appState.takeSnapshot(0)

      val operMode = eSlpOperMode.values().first { it.value == slpDhwOperativeMode.value }
      val operModeIsGreen  = (operMode == eSlpOperMode.Green)

      // changed temperatures above the green temperature, shown in a warning
      val popupTempMessage = ArrayList<String>()

      // In green mode, each dirty temperature above greenTemp is formatted and collected. For
      // example, with greenTemp 50, a dirty comfort value of 55 and an unchanged reduced value,
      // one entry is collected and the single-temperature message is used.
      if ( reducedTemp.isDirty.value)
        if(operModeIsGreen && reducedTemp.value > greenTemp.value)
          popupTempMessage.add(TemperatureFormatter.formatTemperature(reducedTemp.value, 0, ""))

      if ( comfortTemp.isDirty.value)
        if(operModeIsGreen && comfortTemp.value > greenTemp.value)
          popupTempMessage.add(TemperatureFormatter.formatTemperature(comfortTemp.value, 0, ""))



      if ( popupTempMessage.isNotEmpty() )
      {
        val msg = if (popupTempMessage.size > 1) textProvider.msgDoubleTempWillBeShownOutsideGreenMode
        else
          textProvider.msgTempWillBeShownOutsideGreenMode

        var completedMsg =
          if(popupTempMessage.size > 1 )
            msg.formatMe(popupTempMessage[0], popupTempMessage[1])
          else
            msg.formatMe(popupTempMessage[0])

          // done is deferred to the popup's OK action, but the save below is queued whether or not
          // the popup is shown.
          userMessage.value =
          UserMessage(message = completedMsg, icon = eIcon.Warning, style = eStyle.Popup, okAction = {done.value = true} )
      }
      else
        done.value = true

      // Manual mode sends no reduced temperature and clears only the comfort flag. Every other
      // mode, Disabled included, sends both values and clears both flags.
      if( isManual.value)
        operationQueue.enqueue(SetSlpDhwTemperatureAsyncOperation(appStateSnapshot, comfortTemp.value, null) )
        { comfortTemp.isDirty.value = false }
      else
      {
        operationQueue.enqueue(SetSlpDhwTemperatureAsyncOperation(appStateSnapshot, comfortTemp.value, reducedTemp.value) )
        { comfortTemp.isDirty.value = false; reducedTemp.isDirty.value = false }
      }
    }
  }


  // Clearing the flag first lets _refresh's dirty check pass, so the stored value replaces the
  // edit; only the one item is re-read.
  private fun cancelOperModeChange()
  {
    slpDhwOperativeMode.isDirty.value = false
    _refresh(appState.currentGatewayId,  listOf( eDataItemId.SlpDhwOperMode ))
  }


  private fun cancelProgramOrManualChange()
  {
    slpModeProgramOrManual.isDirty.value = false
    _refresh(appState.currentGatewayId,  listOf( eDataItemId.SlpDhwProgOrManual ))
  }

  private fun cancelMinTempChange()
  {
    minTemp.isDirty.value = false
    _refresh(appState.currentGatewayId,  listOf( eDataItemId.SlpDhwTempMin ))
  }

  private fun cancelMaxTempChange()
  {
    maxTemp.isDirty.value = false
    _refresh(appState.currentGatewayId,  listOf( eDataItemId.SlpDhwTempMax ))
  }


  private fun cancelTempChange()
  {
    comfortTemp.isDirty.value = false
    reducedTemp.isDirty.value = false

    _refresh(appState.currentGatewayId,  listOf( eDataItemId.SlpDhwComfortTemp, eDataItemId.SlpDhwEconomyTemp ))
  }


  // Recomputed whenever slpModeProgramOrManual changes.
  var isManual: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, action = { slpModeProgramOrManual.value == eSlpManualOrProgram.Manual.value  }).dependsOn(slpModeProgramOrManual).compute()
  // Besides its result, this action sets reducedTemp's visibility as a side effect.
  var isProgram: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, action = {reducedTemp.isVisible.value = ( slpModeProgramOrManual.value == eSlpManualOrProgram.Program.value) ; slpModeProgramOrManual.value == eSlpManualOrProgram.Program.value }).dependsOn(slpModeProgramOrManual).compute()
  var isReduced: ObservablePropertyEx<Boolean> = ObservablePropertyEx(false, action = {slpModeProgramOrManual.value == eSlpManualOrProgram.Disabled.value }).dependsOn(slpModeProgramOrManual).compute()

  var isGreen: ObservableProperty<Boolean> = ObservablePropertyEx(false, action = { slpDhwOperativeMode.value == eSlpOperMode.Green.value }).dependsOn(slpDhwOperativeMode).compute()


  companion object
  {
    // Lower weights are handled first in _refresh; every id not listed shares weight 50.
    internal fun sortWeight (item : DataItem  ) : Int
    {
        return when(item.itemId)
        {
            eDataItemId.SlpDhwProgOrManual -> 0
            eDataItemId.SlpHcHpSupported -> 1
            eDataItemId.SlpDhwTempMin -> 2
            eDataItemId.SlpDhwTempMax -> 3
            eDataItemId.SlpDhwOperMode -> 4

            else -> 50
        }
    }

    // sortedBy is stable, so items with equal weight keep the order the query returned them in.
    private fun sortedItems (items: List<DataItem>) =  { items.sortedBy { sortWeight(it) }}()
  }

  // Set once in init from the app settings and used in _refresh to clamp the device-reported
  // ranges.
  private var mSlpDhwTempRange : Range<Double>
  private var mSlpMinTempRange : Range<Double>
  private var mSlpMaxTempRange : Range<Double>

  // Runs after every property initializer above it, so the observable properties already exist.
  // The !! requires a plant record for the current gateway at construction time.
  init
  {
    var plant = database.plantRealm[appState.currentGatewayId]!!

    val appSettingsMeasurementSystem = plant.measurementSystem

    val slpDhwTempRange = appSettings.slpDhwTempRange(appSettingsMeasurementSystem  )
    val slpMinTempRange = appSettings.slpMinTempRange(appSettingsMeasurementSystem)
    val slpMaxTempRange = appSettings.slpMaxTempRange(appSettingsMeasurementSystem)

    mSlpDhwTempRange = Range(slpDhwTempRange.lowerBound, slpDhwTempRange.upperBound)
    mSlpMinTempRange = Range(slpMinTempRange.lowerBound, slpMinTempRange.upperBound)
    mSlpMaxTempRange = Range(slpMaxTempRange.lowerBound, slpMaxTempRange.upperBound)


    // Starting ranges shown before the first refresh replaces them with the device-reported ones.
    comfortTempRange.value =                  mSlpDhwTempRange
    reducedTempRange.value =                  mSlpDhwTempRange
    maxTempRange.value =                      mSlpMaxTempRange
    minTempRange.value =                      mSlpMinTempRange

    // Each edit records which field changed last, for saveTemp's warning text.
    comfortTemp.setOnChangedCallback {  mLastChangedIsComfort = true }
    reducedTemp.setOnChangedCallback {  mLastChangedIsComfort = false }
  }
}
