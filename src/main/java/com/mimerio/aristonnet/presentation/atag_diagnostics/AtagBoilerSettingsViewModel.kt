/*
 * Exposes the DHW, anti-legionella, quiet-mode, heat-pump and hybrid settings of the current
 * gateway as observable properties, and sends user edits back to the server. initObservables
 * creates the properties. fillPropertyMap picks, by plant type, which menu item each property is
 * tied to in mMap. doEnsureLoaded queues at most one load operation, which ends by setting
 * isLoaded and the state. The save command walks mMap and pairs each property's value with the
 * value last stored in mInfoMap. It sends them in one request and, on success, writes the new
 * values back and persists the quiet-mode items locally.
 */
package com.mimerio.aristonnet.presentation.atag_diagnostics

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.MenuItemInfo
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.domain.interfaces.IMenuItemMeta
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.MenuItemDTOHelper
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperation

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * Every lateinit property below is assigned in initObservables; reading one before that call
 * throws UninitializedPropertyAccessException.
 */
class AtagBoilerSettingsViewModel : AtagDiagnosticsViewModelBase() {

    private val coreObjMapper : ICoreObjMapper by inject()

    lateinit var isSaving: ObservableProperty<Boolean>

    lateinit var antilegionellaOnOff: ObservablePropertyEx<Boolean>
    lateinit var antilegionellaTemp: ObservablePropertyEx<Double>
    lateinit var antilegionellaTempMeta : ObservableProperty<IMenuItemMeta>
    lateinit var antilegionellaTempFormatted : ObservablePropertyEx<String>
    /**
     * Serves as the compute function of antilegionellaTempFormatted; the other private Formatted
     * helpers follow the same pattern with their own value and meta pair.
     */
    private fun antilegionellaTempFormatted() = getFormattedValue(antilegionellaTemp, antilegionellaTempMeta)

    lateinit var antilegionellaFreq: ObservablePropertyEx<Double>
    lateinit var antilegionellaFreqMeta : ObservableProperty<IMenuItemMeta>
    lateinit var antilegionellaFreqFormatted : ObservablePropertyEx<String>
    private fun antilegionellaFreqFormatted() = getFormattedValue(antilegionellaFreq, antilegionellaFreqMeta)

    lateinit var maxChAdjustable: ObservablePropertyEx<Double>
    lateinit var maxChAdjustableMeta : ObservablePropertyEx<IMenuItemMeta>
    lateinit var maxChAdjustableFormatted : ObservablePropertyEx<String>
    private fun maxChAdjustableFormatted() = getFormattedValue(maxChAdjustable, maxChAdjustableMeta)

    lateinit var dhwSetTemp: ObservablePropertyEx<Double>
    lateinit var dhwSetTempMeta : ObservablePropertyEx<IMenuItemMeta>
    lateinit var dhwSetTempFormatted : ObservablePropertyEx<String>
    private fun dhwSetTempFormatted() = getFormattedValue(dhwSetTemp, dhwSetTempMeta)

    lateinit var dhwMode: ObservablePropertyEx<Int>
    lateinit var dhwModeMeta: ObservablePropertyEx<IMenuItemMeta>
    lateinit var dhwModeOptions : ObservableProperty<Map<Int, String>?>
    /**
     * Not tied to a menu item in fillPropertyMap; its value is derived from dhwMode in
     * initObservables.
     */
    lateinit var greenMode : ObservablePropertyEx<Boolean>

    lateinit var hybridSystemTankChargeMode : ObservablePropertyEx<Int>
    lateinit var hybridSystemTankChargeModeMeta : ObservablePropertyEx<IMenuItemMeta>
    lateinit var hybridSystemHybridMode : ObservablePropertyEx<Int>
    lateinit var hybridSystemHybridModeMeta : ObservablePropertyEx<IMenuItemMeta>

    lateinit var quietMode : ObservablePropertyEx<Boolean>

    /* HP */
    lateinit var heatingPumpBoostDhw : ObservablePropertyEx<Boolean>

    lateinit var save : IMvvmCommand

    companion object {
        /**
         * A new sequence is built on each call, so the excluded set is rebuilt every time the
         * options are recomputed.
         */
        private fun excludedDwhMode(): Iterable<eDhwMode> = sequence {
            yield(eDhwMode.Green)
            yield(eDhwMode.HcHp)
            yield(eDhwMode.HcHp40)
        }.asIterable()

        private fun AtagBoilerSettingsViewModel.dhwModeOptionsWithoutGreen() : Map<Int, String> {
            val excluded = excludedDwhMode().map { it.value }.toHashSet()
            // Example: with option keys for Green, HcHp and one other mode, only that other mode
            // remains; null options give an empty map rather than null.
            return dhwModeMeta.value.options?.filterKeys { key:Int -> !excluded.contains(key) } ?: mapOf<Int, String>()
        }

        private fun AtagBoilerSettingsViewModel.greenModeIsVisible() =
            dhwModeMeta.value.options?.containsKey(eDhwMode.Green.value) == true && dhwMode.value != eDhwMode.Invalid.value
    }

    /**
     * Reads dhwMode and greenMode, so initObservables must already have assigned them when this
     * block runs, or the lateinit access throws.
     */
    init {
        // Invalid marks that no mode has been received yet; the callback below hides both the mode
        // selector and the green switch for it.
        dhwMode.value = eDhwMode.Invalid.value;
        greenMode.label.value = ""
        dhwMode.setOnChangedCallback {
            dhwMode.isVisible.value = dhwMode.value != eDhwMode.Green.value && dhwMode.value != eDhwMode.Invalid.value;
            greenMode.isVisible.value = this.greenModeIsVisible()

            // Switching to TimeBased discards an unsaved dhwSetTemp edit: the property is mapped
            // back to its menu item through mReverseMap, and the value last stored in mInfoMap is
            // put back. If either lookup misses, the current value stays.
            if (dhwMode.value == eDhwMode.TimeBased.value) {
                val dhwSetTempItem = mReverseMap[dhwSetTemp]
                if (dhwSetTempItem != null) {
                    val menuItemInfo = mInfoMap.get(dhwSetTempItem)
                    if (menuItemInfo != null) {
                        dhwSetTemp.value = menuItemInfo.value;
                    }
                }
            }
        }        
    }

    /**
     * Returns empty text only when no meta is passed; otherwise the text is whatever the base
     * format yields for the property and its current value.
     */
    private fun getFormattedValue(observable: ObservableProperty<Double>, observableMeta: ObservableProperty<IMenuItemMeta>?): String {
        if (observableMeta == null)
            return ""
        return format(observable, observable.value)
    }

    override fun initObservables() {
        // Order matters: each property passed to dependsOn must already be assigned, so every
        // value and meta is created before its Formatted property, and dhwMode before greenMode.
        isSaving = ObservableProperty(false, this, "isSaving")

        antilegionellaOnOff = ObservablePropertyEx(false, this, "antilegionellaOnOff");
        antilegionellaTemp = ObservablePropertyEx(0.0, this, "antilegionellaTemp");
        antilegionellaTempMeta = ObservableProperty(MenuItemInfoDto(), this, "antilegionellaTempMeta");
        antilegionellaTempFormatted = ObservablePropertyEx("", this, "antilegionellaTempFormatted") { this.antilegionellaTempFormatted()}
            .dependsOn(antilegionellaTemp, antilegionellaTempMeta)
            .compute()
        antilegionellaFreq = ObservablePropertyEx(0.0, this, "antilegionellaFreq");
        antilegionellaFreqMeta = ObservableProperty(MenuItemInfoDto(), this, "antilegionellaFreqMeta");
        antilegionellaFreqFormatted = ObservablePropertyEx<String>("", this, "antilegionellaFreqFormatted") { this.antilegionellaFreqFormatted() }
            .dependsOn(antilegionellaFreq, antilegionellaFreqMeta)
            .compute()
        maxChAdjustable = ObservablePropertyEx(0.0, this, "maxChAdjustable");
        maxChAdjustableMeta = ObservablePropertyEx(MenuItemInfoDto(),this, "maxChAdjustableMeta");
        maxChAdjustableFormatted = ObservablePropertyEx<String>("", this, "maxChAdjustableFormatted"){ this.maxChAdjustableFormatted() }
            .dependsOn(maxChAdjustable, maxChAdjustableMeta)
            .compute()
        dhwSetTemp = ObservablePropertyEx(0.0, this, "dhwSetTemp");
        dhwSetTempMeta = ObservablePropertyEx(MenuItemInfoDto(), this,"dhwSetTempMeta");
        dhwSetTempFormatted = ObservablePropertyEx<String>("", this, "dhwSetTempFormatted"){ this.dhwSetTempFormatted() }
            .dependsOn(dhwSetTemp, dhwSetTempMeta)
            .compute()
        dhwMode = ObservablePropertyEx(0 ,this, "dhwMode");
        dhwModeMeta = ObservablePropertyEx(MenuItemInfoDto(), this, "dhwModeMeta");

            hybridSystemTankChargeMode = ObservablePropertyEx(0, this, "hybridSystemTankChargeMode");
        hybridSystemTankChargeModeMeta = ObservablePropertyEx(MenuItemInfoDto(), this, "hybridSystemTankChargeModeMeta");

        hybridSystemHybridMode = ObservablePropertyEx(0, this, "hybridSystemHybridMode");
        hybridSystemHybridModeMeta = ObservablePropertyEx<IMenuItemMeta>(MenuItemInfoDto(), this, "hybridSystemHybridModeMeta");


        quietMode = ObservablePropertyEx(false, this, "quietMode");

        /* HP */
        heatingPumpBoostDhw = ObservablePropertyEx(false, this, "heatingPumpBoostDhw");
        // True exactly when dhwMode holds the Green value, and follows it through dependsOn.
        greenMode = ObservablePropertyEx(false, this, "greenMode"){ dhwMode.value == eDhwMode.Green.value }
            .dependsOn(dhwMode)
            .compute()

        // Save is enabled only once a load has succeeded and set isLoaded.
        save = MvvmCommand (
            enabled = { isLoaded.value },
            action = { _ -> save();}
        )

        // Starts as null and is rebuilt from dhwModeMeta whenever that meta changes.
        dhwModeOptions = ObservableProperty<Map<Int, String>?>(null, this,"dhwModeOptions"){ this.dhwModeOptionsWithoutGreen() }
            .dependsOn(dhwModeMeta)
    }

    override fun doEnsureLoaded(appState: AppStateSnapshot) {
        // A load still waiting in the queue is found by its tag; returning early keeps repeated
        // calls from queueing duplicate loads.
        val loadMenuItemsTaskQueued = operationQueue.pendingOperations()
            .filterIsInstance<DelegateAsyncOperation>()
            .any { it.tag == "LoadAtagBoilerSettings" }

        if (loadMenuItemsTaskQueued)
            return

        // A fresh Job acts as this load's cancellation token; save replaces the field too, but the
        // handler below stays bound to this Job and this operation.
        mCancellationTokenSource = Job()
        val operation = DelegateAsyncOperation(
            appState,
            "LoadAtagBoilerSettings",
            { _: AsyncOperationBase ->
                loadMenuItemsTask(
                    appState = appState,
                    onCompleted = { success: Boolean ->
                        isLoading.value = false;
                        isLoaded.value = success;
                        if (success) {
                            // A failed load leaves state unchanged here, while isLoaded becomes
                            // false and keeps the save command disabled.
                            state.value = eState.Loaded
                        }
                    });
            },
            false,
            false,
            false
        )

        operationQueue.enqueue(operation)

        // When the token completes or is cancelled, the operation is removed if still queued, so
        // it no longer counts as pending in the check above.
        mCancellationTokenSource.invokeOnCompletion {
            operationQueue.removeWhere{ qOp -> qOp == operation }
        }
    }

    override fun fillPropertyMap() {
        // A null plantFeatures, meaning no record for the current gateway, falls through to the
        // last branch.
        val plantFeatures = database?.plantFeaturesRealm?.get(appState.currentGatewayId);

        // Hybrid plants pass each menu id through toEvo2 with the plant's isEvo2 flag;
        // maxChAdjustable and heatingPumpBoostDhw stay unmapped.
        if (plantFeatures != null && plantFeatures.isHybridSystem) {

            val isEvo2 = plantFeatures.isEvo2

            addToMap(dhwMode, MenuItemDTOHelper.run { eMenuItemDto.DhwMode.toEvo2(isEvo2) });
            addToMap(dhwSetTemp, MenuItemDTOHelper.run { eMenuItemDto.DhwSetTemp.toEvo2(isEvo2) });
            addToMap(hybridSystemTankChargeMode, MenuItemDTOHelper.run { eMenuItemDto.HybridSystemTankChargeMode.toEvo2(isEvo2) });
            addToMap(hybridSystemHybridMode, MenuItemDTOHelper.run { eMenuItemDto.HybridSystemHybridMode.toEvo2(isEvo2) });
            addToMap(quietMode, MenuItemDTOHelper.run { eMenuItemDto.HybridSystemQuiet.toEvo2(isEvo2) });

            addToMap(antilegionellaOnOff, MenuItemDTOHelper.run { eMenuItemDto.HybridAntilegionellaOnOff.toEvo2(isEvo2) });
            addToMap(antilegionellaTemp, MenuItemDTOHelper.run { eMenuItemDto.HybridAntilegionellaTemp.toEvo2(isEvo2) });
            addToMap(antilegionellaFreq, MenuItemDTOHelper.run { eMenuItemDto.HybridAntilegionellaFreq.toEvo2(isEvo2) });

        } else
            if (plantFeatures != null && plantFeatures.isHpSystem) {
                // Heat-pump plants use the plain HP ids and add the DHW boost switch; the hybrid
                // mode properties and maxChAdjustable stay unmapped.
                addToMap(dhwMode, eMenuItemDto.DhwMode);
                addToMap(dhwSetTemp, eMenuItemDto.DhwSetTemp);
                addToMap(heatingPumpBoostDhw, eMenuItemDto.HpSystemBoostDhw);
                addToMap(quietMode, eMenuItemDto.HpSystemQuiet);

                addToMap(antilegionellaOnOff, eMenuItemDto.HpAntilegionella);
                addToMap(antilegionellaFreq, eMenuItemDto.HpAntilegionellaFreq);
                addToMap(antilegionellaTemp, eMenuItemDto.HpAntilegionellaTemp);
            } else {
                // All other plants use the boiler's anti-legionella ids, maxChAdjustable and the
                // DhwSetTemp4Tech set point; dhwMode is mapped only when DHW programs are
                // supported.
                addToMap(antilegionellaOnOff, eMenuItemDto.AntilegionellaOnOff)
                addToMap(antilegionellaTemp, eMenuItemDto.AntilegionellaTemp)
                addToMap(antilegionellaFreq, eMenuItemDto.AntilegionellaFreq)

                addToMap(maxChAdjustable, eMenuItemDto.MaxChAdjustable)
                addToMap(dhwSetTemp, eMenuItemDto.DhwSetTemp4Tech)

                if (plantFeatures?.isDhwProgSupported == true)
                    addToMap(dhwMode, eMenuItemDto.DhwMode);
            }
    }

    /**
     * save calls this for every item it writes back, but only the three quiet-mode ids reach local
     * storage.
     */
    override fun doPersist(item: MenuItemInfoDto) {
        // extend MenuItemInfoDto for Realm and persist entity
        if (item.id == eMenuItemDto.HpSystemQuiet || item.id == eMenuItemDto.HybridSystemQuiet || item.id == eMenuItemDto.HybridSystemQuietEvo2) {
            val plant = database?.plantRealm?.get(appState.currentGatewayId)
            val menuItemInfo = coreObjMapper.map(item, MenuItemInfo());

            // A mapping that yields null skips persisting without reporting an error.
            if (menuItemInfo == null)
                return;

            // The record is tied to the current gateway and stamped with the plant's measurement
            // system (Metric when no plant record exists) and the current system culture name.
            menuItemInfo.gatewayId = appState.currentGatewayId;
            (menuItemInfo).measurementSystem = plant?.measurementSystem ?: eMeasurementSystem.Metric;
            (menuItemInfo).culture = appEnvironment.systemCulture.name;

            database.menuItemInfoRealm.addOrUpdate(menuItemInfo)
        }
    }

    private fun save() {
        this.viewModelScope.launch{
            mCancellationTokenSource = Job();
            val snapshot = appState.takeSnapshot(0);
            // The LinkedHashMap keeps the request in mMap iteration order.
            val dtoValues = LinkedHashMap<eMenuItemDto, ChangeValueDto<Double>>();

            for ((key, observable) in mMap) {
                // Properties whose menu item has no entry in mInfoMap are left out of the request.
                val itemInfo = mInfoMap[key] ?: continue
                // An enum item is sent as an option key. A Boolean becomes 1 or 0 and other values
                // pass through unchanged, then the first option whose key equals the value is
                // taken. Example: dhwMode 2 with option keys 0, 1 and 2 sends 2.0. A value missing
                // from the options, or one that is not an Int, sends 0.0. A switch set to true
                // sends 1.0 only if an option keyed 1 exists.
                if (itemInfo.isEnum) {
                    val value = when (observable.value) {
                        is Boolean -> {
                            if(observable.value == true) 1 else 0
                        }

                        else -> observable.value
                    }

                    val enumAsInt = (itemInfo.options.entries.firstOrNull { value is Int && it.key.toInt() == value }?.key?.toInt() ?: 0)

                    dtoValues[key] = ChangeValueDto<Double>()
                        .withNewValue(enumAsInt.toDouble())
                        .withOldValue(itemInfo.value)
                } else {
                    // Plain numbers are widened to Double and null stays null. In both branches
                    // the old value is the one last stored in mInfoMap.
                    dtoValues[key] = ChangeValueDto<Double>()
                        .withNewValue((observable.value as Number?)?.toDouble())
                        .withOldValue(itemInfo.value)
                }
            }

            try {
                isSaving.value = true
                // The token and gateway id come from the snapshot taken at the start of this
                // coroutine.
                val result = menuItemProxy.set(snapshot.authToken, snapshot.currentGatewayId, dtoValues)

                // New values go into mInfoMap only after the server accepts the batch. A rejected
                // save leaves the stored values, and so the old values of the next attempt,
                // unchanged.
                if (result.success) {
                    for ((key, observable) in mMap) {
                        val itemInfo = mInfoMap[key] ?: continue
                        if (itemInfo.isEnum) {
                            // Enum menu items backed by Boolean observable properties are stored as 1/0
                            if (observable.value is Boolean) {
                                itemInfo.value = if (observable.value == true) 1.0 else 0.0
                            } else {
                                // Among the properties declared above, the non-Boolean enum ones
                                // are Int-typed, so the raw mode number is stored.
                                itemInfo.value = (observable.value as Int).toDouble()
                            }
                        } else {
                            // A null number is stored as 0.0.
                            itemInfo.value = (observable.value as Number?)?.toDouble() ?: 0.0
                        }

                        doPersist(itemInfo)
                    }
                } else {
                    userMessage.value = UserMessage(textProvider.serverError)
                }
            } catch (ignored: TaskCanceledException) {
            } catch (networkException: InternetUnreachableException) {
                // Cancellation is swallowed silently by the catch above; a lost connection only
                // shows a message and, unlike other failures, leaves the state unchanged.
                userMessage.value = UserMessage(textProvider.internetUnreachableError)
            } catch (error: Exception) {
                LoggerUtils.error("AtagBoilerSettingsViewModel", "Exception in save: ${error.stackTraceToString()}")
                // Any other exception is logged with its stack trace and moves the view model into
                // the Error state; the finally block clears isSaving on every path.
                state.value = eState.Error
                userMessage.value = UserMessage(textProvider.unexpectedErrorOccurred)
            } finally {
                isSaving.value = false
            }
        }
    }

}
