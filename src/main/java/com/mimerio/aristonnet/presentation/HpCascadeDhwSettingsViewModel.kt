/*
 * Loads and saves domestic-hot-water settings for a heat-pump cascade plant. `_refresh` reads the
 * stored data items chosen by `dataItems` and copies each one into its observable field. It then
 * picks the temperature shown in the accordion and which editors are visible. `saveTemp` uses the
 * same companion visibility rules to send either the time-program pair or the manual set point.
 * The dirty flags are cleared only inside the queue callback. Both paths map the stored `dhwMode`
 * integer back to `eDhwMode` by ordinal, so they need a value that matches an enum ordinal.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eHpCascadeConfig
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.HpCascadeHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.operations.heating.SetDhwTemperatureAsyncOperation
import kotlin.sequences.asIterable
import kotlin.sequences.sequence

class HpCascadeDhwSettingsViewModel : DhwSettingsViewModel() {

    companion object {

        /**
         * Program temperatures count as shown when either editor is visible; for example, `HcHp`
         * with time-program temperatures shows only comfort but still qualifies.
         */
        private fun programTempVisible(config: eHpCascadeConfig, mode: eDhwMode) =
            comfortVisible(config, mode) ||
            reducedVisible(config, mode)

        /**
         * Comfort is offered in `TimeBased` and both HC-HP modes, while reduced below is limited
         * to `TimeBased`.
         */
        private fun comfortVisible(config: eHpCascadeConfig, mode: eDhwMode) =
            HpCascadeHelper.hasTimeProgTemperatures(config) &&
            (mode == eDhwMode.TimeBased || mode == eDhwMode.HcHp || mode == eDhwMode.HcHp40)

        private fun reducedVisible(config: eHpCascadeConfig, mode: eDhwMode) =
            HpCascadeHelper.hasTimeProgTemperatures(config) &&
            (mode == eDhwMode.TimeBased)

        /**
         * In `TimeBased` only `BoilerKombiWithProgram` shows the manual set point; always-on,
         * green, disabled and invalid modes depend on the config having set points; any other mode
         * hides it.
         */
        private fun manualVisible(config: eHpCascadeConfig, mode: eDhwMode) =
            when (mode) {
                eDhwMode.TimeBased ->
                    config == eHpCascadeConfig.BoilerKombiWithProgram
                eDhwMode.AlwaysActive,
                eDhwMode.Green,
                eDhwMode.Disabled,
                eDhwMode.Invalid ->
                    HpCascadeHelper.hasTemperatureSetPoints(config)
                else ->
                    false
            }
    }

    override fun saveTemp() {
        val snapshot = this.appState.takeSnapshot(0)
        // The `!!` throws when no features are stored for the snapshot's gateway.
        val plantFeatures = this.database.plantFeaturesRealm.get(snapshot.currentGatewayId)!!
        val hpCascadeConfig = plantFeatures.hpCascadeConfigAsEnum()
        // `first` throws `NoSuchElementException` if the stored value matches no ordinal.
        val dhwMode = eDhwMode.values().first { it.ordinal == this.dhwMode.value }
        // The program branch is checked first, so in `TimeBased` with both program and manual
        // editors visible, only comfort and reduced are sent.
        if (programTempVisible(hpCascadeConfig!!, dhwMode)) {
            // The trailing block clears dirty flags, so the edits stay marked unsaved until the
            // queue invokes it.
            this.operationQueue.enqueue(
                SetDhwTemperatureAsyncOperation(
                    snapshot,
                    SetDhwTemperatureAsyncOperation.eTempKind.TimeProg,
                    this.comfort.value,
                    this.reduced.value
                )
            ) {
                this.comfort.isDirty.value = false
                this.reduced.isDirty.value = false
            }
        }
        else if (manualVisible(hpCascadeConfig, dhwMode)) {
            this.operationQueue.enqueue(
                SetDhwTemperatureAsyncOperation(
                    snapshot,
                    SetDhwTemperatureAsyncOperation.eTempKind.Manual,
                    this.manual.value,
                    null
                )
            ) {
                this.manual.isDirty.value = false
            }
        }
    }

    override fun dataItems(features: PlantFeatures): Iterable<eDataItemId> {
        val hpCascadeConfig = features.hpCascadeConfigAsEnum()
        // Yields lazily in a fixed order: mode and set point always, then storage, boost and the
        // comfort/economy pair as the config allows.
        return sequence {
            yield(eDataItemId.DhwMode)
            yield(eDataItemId.DhwTemp)
            if (HpCascadeHelper.hasStorageTemperature(hpCascadeConfig!!)) {
                yield(eDataItemId.DhwStorageTemperature)
            }
            if (HpCascadeHelper.hasDhwBoost(hpCascadeConfig)) {
                yield(eDataItemId.IsDhwBoost)
            }
            if (HpCascadeHelper.hasTimeProgTemperatures(hpCascadeConfig)) {
                yield(eDataItemId.DhwTimeProgComfortTemp)
                yield(eDataItemId.DhwTimeProgEconomyTemp)
            }
        }.asIterable()
    }

    override fun _refresh(features: PlantFeatures, itemsFilter: List<eDataItemId>?) {
        // A null `bmsActive` counts as false.
        this.reducedControl.value = features.bmsActive ?: false
        val hpCascadeConfig = features.hpCascadeConfigAsEnum()
        val dhwTemperaturesVisible = HpCascadeHelper.hasTemperatureSetPoints(hpCascadeConfig!!)
        this.accordionTemp.isVisible.value = dhwTemperaturesVisible
        val dataItems = dataItems(features)
        // This settings range clamps comfort and reduced, while `DhwTemp` below is clamped by
        // `mDhwTempRange`.
        val dhwTempRange = this.appSettings.dhwTempRange(this.measurementSystem)
        // A null query result is treated as no items, leaving every field unchanged.
        for (item in this.database.dataItemRealm.where(features.gatewayId, dataItems.toList()) ?: emptyList()) {
            // Skipped items keep whatever values the fields already held.
            if (item.isError || item.isInvalid || item.isHidden) continue
            // With a filter only the listed items are refreshed; a null filter refreshes all of
            // them.
            if (itemsFilter != null && !itemsFilter.contains(item.itemId)) continue
            when (item.itemId) {
                eDataItemId.DhwMode -> {
                    var options: Map<Int, String> = item.optionDictionary()
                    // Disabled and HC-HP modes are not offered as selectable options
                    val filteredOptions = options.filterKeys {
                        it != eDhwMode.Disabled.ordinal &&
                        it != eDhwMode.HcHp.ordinal &&
                        it != eDhwMode.HcHp40.ordinal
                    }
                    this.dhwModeOptions.value = filteredOptions
                    val value = item.value.toInt()
                    this.dhwMode.value = value
                    this.dhwMode.isVisible.value = true
                    // The label comes from the unfiltered map, so a current Disabled or HC-HP mode
                    // still shows its name; an unknown value gives an empty string.
                    this.accordionMode.value = options[value] ?: ""
                    this.dhwMode.resetDirty(false)
                }
                eDataItemId.DhwTemp -> {
                    // The device range is narrowed to the app limits, e.g. 35–65 with limits 40–60
                    // gives 40–60; if there is no overlap, the range is 0–0.
                    val range = DataItemHelper.range(item)
                        .intersect(
                            Range(
                                this.mDhwTempRange.lowerBound,
                                this.mDhwTempRange.upperBound
                            )
                        ) ?: Range(0.0, 0.0)
                    this.manualRange.value = range
                    this.manual.label.value = item.unitLabel
                    this.manual.value = item.value
                    this.manual.resetDirty(false)
                }
                eDataItemId.DhwStorageTemperature -> {
                    this.storageTemp.value = item.value
                    this.storageTemp.isVisible.value = true
                    this.storageTemp.label.value = item.unitLabel
                }
                eDataItemId.DhwTimeProgComfortTemp -> {
                    val range = DataItemHelper.range(item)
                        .intersect(dhwTempRange) ?: Range(0.0, 0.0)
                    this.comfortRange.value = range
                    this.comfort.label.value = item.unitLabel
                    this.comfort.value = item.value
                    this.comfort.resetDirty(false)
                }
                eDataItemId.DhwTimeProgEconomyTemp -> {
                    val range = DataItemHelper.range(item)
                        .intersect(dhwTempRange) ?: Range(0.0, 0.0)
                    this.reducedRange.value = range
                    this.reduced.label.value = item.unitLabel
                    this.reduced.value = item.value
                    this.reduced.resetDirty(false)
                }
                eDataItemId.IsDhwBoost -> {
                    // A pending user toggle is not overwritten by the stored value, though
                    // visibility is still set.
                    if (!this.isBoost.isDirty.value) {
                        this.isBoost.value = (item.value != 0.0)
                        this.isBoost.resetDirty(false)
                    }
                    this.isBoost.isVisible.value = true
                }
                else -> {
                }
            }
        }
        val plant = this.database.plantRealm.get(features.gatewayId)
        // This reads the mode just refreshed, or the previous value if the `DhwMode` item was
        // skipped or filtered out.
        val dhwMode = eDhwMode.values().first { it.ordinal == this.dhwMode.value }
        if (HpCascadeHelper.hasTimeProgTemperatures(hpCascadeConfig) &&
                programTempVisible(hpCascadeConfig, dhwMode)) {
            val currentTime = plant?.localTime(DateHelper.utcNow)
            val timeProg = this.database.timeProgRealm.getOrDefault(
                features.gatewayId,
                eProgId.Dhw
            )
            // The `!!` throws if the stored or default program has no weekly plan.
            val weeklyPlan = timeProg.weeklyPlan!!
            // In `ComfortOrReduced` the plan yields a temperature id: 0 selects reduced and any
            // other id selects comfort, e.g. id 1 shows comfort. Other modes give the temperature
            // directly.
            if (weeklyPlan.mode == eTimeProgMode.ComfortOrReduced) {
                this.accordionTemp.value =
                    when (weeklyPlan.currentTemperatureId(currentTime!!)) {
                        0 -> this.reduced.value.toDouble()
                        else -> this.comfort.value.toDouble()
                    }
            }
            else {
                this.accordionTemp.value =
                    weeklyPlan.currentTemperature(currentTime!!).toDouble()
            }
        }
        else {
            // Outside program display, the accordion mirrors the manual set point.
            this.accordionTemp.value = this.manual.value
        }
        // Visibility is recomputed on every refresh from the config and the current mode.
        this.manual.isVisible.value = manualVisible(hpCascadeConfig, dhwMode)
        this.comfort.isVisible.value = comfortVisible(hpCascadeConfig, dhwMode)
        this.reduced.isVisible.value = reducedVisible(hpCascadeConfig, dhwMode)
    }
}
