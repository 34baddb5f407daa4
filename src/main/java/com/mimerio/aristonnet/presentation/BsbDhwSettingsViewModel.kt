package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.operations.heating.SetBsbDhwOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbDhwOnAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbTemperatureAsyncOperation
import com.mimerio.aristonnet.presentation.interfaces.IBsbDhwTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class BsbDhwSettingsViewModel : VwModelBase(), ILoadableViewModel {

    ///<editor-fold desc="Dependencies">
    private val appSettings: IAppSettings by inject()
    private val plantService: IPlantService by inject()
    private val textProvider: IBsbDhwTextProvider by inject()
    ///</editor-fold>

    ///<editor-fold desc="Observable Properties">
        //Плашка загрузки данных
        override var isLoading = ObservableProperty(false, this) { false }

        //Признак доступности плашки программирования водогрейки
        var isDhwProgSupported = ObservableProperty(false, this) { false }

        //Измерительная система
        var measurementSystem = ObservableProperty(eMeasurementSystem.Metric, this) { eMeasurementSystem.Metric }

        //Температура плашки программирования (по рассписанию)
        var accordionTemp = ObservablePropertyEx<Double>(0.0, this)

        //Режим плашки программирования (с поддержкой локализации)
        var accordionMode = ObservableProperty("", this) { "" }
        ///</editor-fold>

        ///<editor-fold desc="Properties of DHW plants">
            // Температура на комфорте.
            var comfortTemp = ObservablePropertyEx<Double>(0.0, this)

            // Температура в режиме ЭКО.
            var reducedTemp = ObservablePropertyEx<Double>(0.0, this)

            // Температура хранения.
            var storageTemp = ObservablePropertyEx<Double>(0.0, this)

            var dhwMode = ObservablePropertyEx<eBsbDhwMode>(eBsbDhwMode.Invalid, this)

            // Настраиваемые режимы ГВС (те, которые доступны из приложения).
            var dhwModeSettableOptions = ObservableProperty<Map<eBsbDhwMode, String>>(emptyMap(), this) { emptyMap() }

            // Диапазон температуры на COMFORT.
            var comfortTempRange = ObservableProperty<Range<Double>?>(null, this) { null }

            // Диапазон температуры на ECO.
            var reducedTempRange = ObservableProperty<Range<Double>?>(null, this) { null }
        ///</editor-fold>

        ///<editor-fold desc="Map between DHW modes and its descriptions">
            // Словарь режим -> текстовое описание. Содержит и ECO: он не настраивается
            // из приложения, но его описание отображается в UI.
            private val mModeOptionMap = mutableMapOf<eBsbDhwMode, String>()
        ///</editor-fold>

        ///<editor-fold desc="Range presets">
            // Общий диапазон всех возможных значений измеряемой величины на этой вкладке.
            var wideRange: ObservableProperty<Range<Double>> = ObservableProperty(Range(0.0, 0.0), this) { wideRange() }
                .dependsOn(comfortTempRange, reducedTempRange).compute()

            // Диапазоны ввода, ограниченные текущим значением другой температуры.
            var comfortTempRangeAttempted: ObservableProperty<Range<Double>> = ObservableProperty(Range(0.0, 0.0), this) { comfortTempRangeAttempted(this) }
                .dependsOn(comfortTempRange, reducedTemp).compute()
            /**
             * The reduced input is capped by the current comfort value, so this range depends on
             * comfortTemp and is recomputed when it changes.
             */
            var reducedTempRangeAttempted: ObservableProperty<Range<Double>> = ObservableProperty(Range(0.0, 0.0), this) { reducedTempRangeAttempted(this) }
                .dependsOn(reducedTempRange, comfortTemp).compute()
        ///</editor-fold>

        ///<editor-fold desc="Control events">
        private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)

    ///</editor-fold>

    ///<editor-fold desc="Commands">
        var saveTemp: IMvvmCommand = MvvmCommand({ true }, { saveTemp() })
        var saveMode: IMvvmCommand = MvvmCommand({ true }, { saveMode() })
        var reload: IMvvmCommand = MvvmCommand({ true }, { viewModelScope.launch { reload() } })
    ///</editor-fold>

    ///<editor-fold desc="Initialization">
    init
    {
        // Events that pass the suppressor re-read the features and refresh the screen.
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        // Установим значения, используемые по умолчанию.
        val defaultRange = appSettings.dhwTempRange(eMeasurementSystem.Metric)
        // Until plant data arrives, both ranges start from the metric default range.
        val initialRange = Range(defaultRange.lowerBound, defaultRange.upperBound)
        comfortTempRange.value = initialRange
        reducedTempRange.value = initialRange
        dhwMode.value = eBsbDhwMode.Invalid;

        // Регистрируем наблюдаемые свойства.
        ObservablePropertyManager.getObservableProperties().forEach { addObservableProp(it) }

        // Скроем расширенные свойства и сбросим у них признак изменения
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach {
            // Extended properties stay hidden until refreshFeatures makes them visible.
            it.isVisible.value = false
            it.isDirty.value = false
        }

        // Инициализруем словарь режим <-> текстовое описание
        mModeOptionMap[eBsbDhwMode.Off] = textProvider.offMode
        mModeOptionMap[eBsbDhwMode.On] = textProvider.onMode
        mModeOptionMap[eBsbDhwMode.Eco] = textProvider.ecoMode
    }
    ///</editor-fold>

    ///<editor-fold desc="Implementation of ILoadableViewModel">
    override suspend fun reload()
    {
        // Если в данный момент идёт перезагрузка данных,
        // заново её не запустить.
        if (!isLoading.value && reload.running.value)
            // The guard returns only when a reload is running and no loading overlay is shown.
            // While isLoading is true, as set by startListeningDbEvents, a new reload proceeds
            // even if one is running.
            return

        resetDirty()

        // The snapshot fixes the token and gateway for this operation.
        val objectState = appState.takeSnapshot(0)

        // The command's running flag is raised only when the loading overlay is not shown, so the
        // two indicators are never both started here.
        reload.running.value = !isLoading.value  // отметить на экране, что перезагрузка ГВС в процессе
        // alwaysExpired makes getHomeData skip cached data.
        val operation = DelegateAsyncOperationOfT(objectState, "ReloadDhw", { plantService.getHomeData(objectState.authToken, objectState.currentGatewayId, -1, CacheExpirationPolicy.alwaysExpired, false, it) })
        operationQueue.enqueue(operation)
        try {
            operation.task.await()
        } finally {
            // Both indicators are cleared after the await, whatever the result of the operation.
            reload.running.value = false  // отметить на экране, что перезагрузка ГВС больше не в процессе
            isLoading.value = false
        }
    }
    ///</editor-fold>

    ///<editor-fold desc="Commands/handlers">
    private fun saveMode()
    {
        var objectState = appState.takeSnapshot(0)
        // Only On and Off are sent. Eco or Invalid create no operation, so the mode's dirty flag
        // stays set.
        var operation = when (dhwMode.value)
        {
            eBsbDhwMode.Off      -> SetBsbDhwOffAsyncOperation(objectState)
            eBsbDhwMode.On       -> SetBsbDhwOnAsyncOperation(objectState)
            else  -> null
        }

        operation?.let {
            operationQueue.enqueue(it) {
                if (it.result.success)
                    // The dirty flag is cleared only on success, so after a failed save, refreshes
                    // keep the user's selection.
                    dhwMode.isDirty.value = false
            }
        }
    }

    private fun saveTemp()
    {
        var objectState = appState.takeSnapshot(0)
        // Both temperatures are sent together, whichever one changed.
        var operation = SetBsbTemperatureAsyncOperation(objectState, eProgId.Dhw, comfortTemp.value, reducedTemp.value)
        operationQueue.enqueue(operation) { saveTempOnComplete(it) }
    }

    private fun saveTempOnComplete(operation: AsyncOperationBase)
    {
        if (operation.result.success) {
            comfortTemp.isDirty.value = false
            reducedTemp.isDirty.value = false
        }
    }
    ///</editor-fold>

    ///<editor-fold desc="Implementation of ViewModelBase abstract methods">
    /**
     * Обновляет таб, как только получены новые данные на плашке
     */
    override fun onEntityAddedOrUpdated(entity: IEntity)
    {
        if ((entity is BsbPlantData) &&
            (entity.gatewayId == appState.currentGatewayId)) {
            // Updates for other gateways or other entity types are ignored. Matching ones go
            // through the suppressor instead of refreshing directly.
            mDbEventSuppressor.notifyEvent(Unit, EventArgs(Unit))
        }
    }
    ///</editor-fold>

    ///<editor-fold desc="Refresh">
    /**
     * Получаем обновлённые данные
     */
    private fun refreshFeatures(features: PlantFeatures)
    {
        // Получаем идентификатор устройства
        val gatewayId = features.gatewayId

        //Получаем данные плашки из редилма
        val plant = database.plantRealm[gatewayId]
        // The measurement system is always Metric, matching the °C labels.
        measurementSystem.value = eMeasurementSystem.Metric
        // Throws if there is no BsbPlantData for this gateway.
        var bsbPlantData = database.bsbPlantDataRealm[gatewayId]!!

        //Извлекаем значение температуры бойлера ГВС
        storageTemp.value = bsbPlantData.dhwStorageTemp
        storageTemp.isVisible.value = true
        storageTemp.label.value = "\u00b0C"
        storageTemp.isVisible.value = bsbPlantData.hasDhwStorageProbe && !bsbPlantData.dhwStorageTempError

        //Если это не поддерживаемая программа, аккордеон можно спрятать
        accordionTemp.isVisible.value = features.isDhwProgSupported ?: false

        // The mode is read from the record for the current gateway. Throws if that record is
        // absent.
        val bsbStaticPlantData = database.bsbPlantDataRealm[appState.currentGatewayId]!!
        //Читаем текущий выбранный режим
        val dhwMode = bsbStaticPlantData.dhwMode

        //Строим словарь "отображаем типы режимов -> тектовый формат"
        val dhwModeSettableOptions = dhwMode?.allowedOptions?.associateBy({ it }, { mModeOptionMap[it] ?: "" }) ?: emptyMap()
        // Eco is kept in mModeOptionMap for its description but is removed here, so it can never
        // be offered as a settable option.
        this.dhwModeSettableOptions.value = (mutableMapOf<eBsbDhwMode, String>()).apply{ putAll(dhwModeSettableOptions) }.filter { it.key != eBsbDhwMode.Eco}

        // Текстовое описание текущего режима
        accordionMode.value = mModeOptionMap[dhwMode?.value] ?: ""

        //В режимах On и Off поля "комфорт" и "ЭКО" доступны для ввода, в режиме ECO — нет
        val (isComfortVisible, isReducedVisible) = when(dhwMode?.value)
            {
                // Eco disables both temperature inputs. Any other value, including a missing mode,
                // is treated like Off, matching the mode fallback below.
                eBsbDhwMode.Eco  -> Pair(false, false)
                eBsbDhwMode.On,
                eBsbDhwMode.Off  -> Pair(true, true)
                else             -> Pair(true, true)
            }

        //Таким образом, получили локальные переменные для доступности полей комфорт и ЭКО
        comfortTemp.isVisible.value = true
        // The reduced field is shown only when the plant reports a defined reduced value. Comfort
        // is always shown.
        reducedTemp.isVisible.value = NumericVariableHelper.isDefined(bsbPlantData.dhwReducedTemp)

        comfortTemp.isEnabled.value = isComfortVisible
        reducedTemp.isEnabled.value = isReducedVisible

        // Загрузим текущие значения в поля ввода
        // (но только в том случае, когда поле ввода не находится
        // в редактируемом состоянии).

        if (!comfortTemp.isDirty.value) {
            comfortTemp.value = bsbPlantData.dhwComfortTemp.value
            comfortTemp.resetDirty(false)
        }

        // Ranges are updated even while the value is being edited. This recomputes wideRange and
        // the attempted ranges.
        comfortTempRange.value = Range<Double>(bsbPlantData.dhwComfortTemp.min, bsbPlantData.dhwComfortTemp.max)
        comfortTemp.label.value = "\u00b0C"

        if (!reducedTemp.isDirty.value) {
            reducedTemp.value = bsbPlantData.dhwReducedTemp.value
            reducedTemp.resetDirty(false)
        }

        reducedTempRange.value = Range<Double>(bsbPlantData.dhwReducedTemp.min, bsbPlantData.dhwReducedTemp.max)
        reducedTemp.label.value = "\u00b0C"

        if (!this.dhwMode.isDirty.value) {
            this.dhwMode.value = dhwMode?.value ?: eBsbDhwMode.Off
            this.dhwMode.resetDirty(false)
        }

        this.dhwMode.isVisible.value = true

        if (features.isDhwProgSupported ?: false)
        {
            isDhwProgSupported.value = true
            // A missing plant falls back to the default local time.
            val time = plant?.localTime(DateHelper.utcNow) ?: DateHelper.defaultLocalDateTime
            val prog = database.timeProgRealm[gatewayId, eProgId.Dhw]
            val weeklyPlan = prog?.weeklyPlan
            //Если программирование двухкомпонентное, то в зависимости от текущего, учитываем уставку из комфорта или ЭКО
            if (weeklyPlan != null && weeklyPlan.mode == eTimeProgMode.ComfortOrReduced) {
                // For ComfortOrReduced plans, id 0 selects the reduced setpoint and any other id
                // selects comfort. Both are read from the input fields, which may hold unsaved
                // edits.
                accordionTemp.value = if (weeklyPlan.currentTemperatureId(time) == 0){
                    reducedTemp.value
                } else {
                    comfortTemp.value
                }
            }
            else
            {
                // Other plan modes use the plan's own temperature, or 0.0 when there is no plan.
                accordionTemp.value = weeklyPlan?.currentTemperature(time)
                        ?: 0.0
            }
        }
        else
        {
            isDhwProgSupported.value = false
            // Without programming support, the accordion mirrors the comfort value.
            accordionTemp.value = comfortTemp.value
        }

    }

    ///<editor-fold desc="Utilities">
    private fun wideRange(): Range<Double>
    {
        // Until both ranges exist, the wide range stays 0..0.
        if ((comfortTempRange.value == null) ||
            (reducedTempRange.value == null)) {
            return Range<Double>(0.0, 0.0)
        }

        val res = comfortTempRange.value?.union(reducedTempRange.value ?: Range<Double>(0.0, 0.0), false)

        // Пересечем результат с диапазоном доступных состояний
        val temp = appSettings.dhwTempRange(eMeasurementSystem.Metric)
        // An empty intersection yields 0..0. For example, a joined range of 10..65 against
        // settings 20..60 gives 20..60.
        return res!!.intersect(Range(temp.lowerBound, temp.upperBound)) ?: Range<Double>(0.0, 0.0)
    }

    private fun reducedTempRangeAttempted(model: BsbDhwSettingsViewModel): Range<Double> {
        if ((model.reducedTempRange.value == null)) {
            return Range<Double>(0.0, 0.0)
        }
        val rangeBound= model.reducedTempRange.value?.intersect(appSettings.dhwTempRange(eMeasurementSystem.Metric))
        // Upper bound is the live comfort value. For example, if the intersection starts at 10 and
        // comfortTemp is 50, the result is 10..50.
        return Range(rangeBound?.lowerBound ?: 0.0, model.comfortTemp.value)
    }

    private fun comfortTempRangeAttempted(model: BsbDhwSettingsViewModel) : Range<Double> {
        if ((model.comfortTempRange.value == null)) {
            return Range<Double>(0.0, 0.0)
        }
        val rangeBound= model.comfortTempRange.value?.intersect(appSettings.dhwTempRange(eMeasurementSystem.Metric))
        // Lower bound is the live reduced value, and upper bound is the comfort range clipped to
        // the app settings range.
        return Range(model.reducedTemp.value, rangeBound?.upperBound ?: 0.0)
    }

    ///</editor-fold>

    ///<editor-fold desc="Overriding Base Methods">
    override fun refresh()
    {
        val objectState = appState.takeSnapshot(0)

        // Получим список поддерживаемых функций
        val plantChars = database.plantFeaturesRealm[objectState.currentGatewayId]
        // With no features record, a default PlantFeatures is used, whose null isDhwProgSupported
        // counts as false.
        plantChars?.let{refreshFeatures(it)} ?: refreshFeatures(PlantFeatures())
    }

    override fun startListeningDbEvents()
    {
        super.startListeningDbEvents()

        //получаем текущий идентификатор устройства
        val gatewayId = appState.currentGatewayId
        // With no gateway selected, no expiry check or reload happens.
        if (gatewayId.isBlank()) return

        val dhwPlant = database.bsbPlantDataRealm[gatewayId]
        val isExpired = CacheExpirationPolicy.default.isExpiredBsbPlantData(dhwPlant)
        // The overlay is shown only when cached data has expired. reload clears it.
        isLoading.value = isExpired
        if(isExpired)
            reload.execute()
    }
    ///</editor-fold>

    ///<editor-fold desc="Event Handlers">
    private fun handleDbEventSuppressorSurvived()
    {
        val objectState = appState.takeSnapshot(0)

        // Получим список поддерживаемых функций
        val plantChars = database.plantFeaturesRealm[objectState.currentGatewayId]

        // Обновим данные на экране
        plantChars?.let  { refreshFeatures(it) } ?: refreshFeatures(PlantFeatures())
    }

    ///</editor-fold>
}
