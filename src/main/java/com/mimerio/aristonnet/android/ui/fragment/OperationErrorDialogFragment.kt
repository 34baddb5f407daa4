/*
 * Shows a bottom sheet explaining that a queued async operation failed, and can optionally retry
 * it. The failed operation's id, target zone, tag, program id and resync flag are packed into the
 * fragment arguments by newInstance. onViewCreated reads them back under the same ArgumentKeys and
 * builds the message. operationLocalizableText turns the operation into a localized label, and
 * errorMessage fits that label into a template. When either button is pressed, onClick works on
 * the injected operation queue: it may enqueue resync operations for every failed trackable
 * operation, then clears that failed list and closes the sheet.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.OperationErrorDialogFragmentBinding
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.ITaggableOperation
import com.mimerio.aristonnet.operations.ITimeProgOperation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OperationErrorDialogFragment : BottomSheetDialogFragment(), View.OnClickListener, KoinComponent {

    /**
     * Bundle keys shared by the writer (newInstance) and the reader (onViewCreated). Each getter
     * returns a fixed literal, so both sides always agree on the key.
     */
    object ArgumentKeys {
        val operationId: String get() = "operationId"
        val operationTag: String get() = "operationTag"
        val progId: String get() = "progId"
        val zoneTarget: String get() = "zoneTarget"
        val isResyncable: String get() = "isResyncable"
    }

    /**
     * Assigned in onCreateView. onViewCreated and onClick depend on it, so touching it before the
     * view is inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: OperationErrorDialogFragmentBinding

    /**
     * Resolved lazily through Koin on first use. onClick both reads and clears this queue's failed
     * trackable operations.
     */
    private val operationQueue by inject<IAsyncOperationQueue>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog framework attaches the returned root view
        // itself.
        binding = OperationErrorDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the key is missing. If no eOperationId has a matching value,
        // firstOrNull gives null, and operationLocalizableText maps null to an empty label.
        val operationId = arguments?.let {
            val id = it.getInt(ArgumentKeys.operationId)
            eOperationId.values().firstOrNull { it.value == id }
        }
        // 0 is the "no zone" value: newInstance stores 0 for a null target zone, and errorMessage
        // only uses the zone template when the zone is above 0.
        val targetZone = arguments?.getInt(ArgumentKeys.zoneTarget) ?: 0
        // Null unless the failed operation was an ITimeProgOperation with a non-null progId, so a
        // null here skips the program template.
        val progId = arguments?.getString(ArgumentKeys.progId)
        // Absent for operations that are not ITaggableOperation, in which case the empty default
        // is used.
        val tag = arguments?.getString(ArgumentKeys.operationTag, "")
        binding.txtMessage.text = errorMessage(operationId, targetZone, progId, tag)
        binding.btnClose.setOnClickListener(this)
        binding.btnRefresh.setOnClickListener(this)
        // Refresh is offered only when the caller passed isResyncable = true. With no arguments
        // the comparison is false and the button stays hidden.
        binding.btnRefresh.visibility = if (arguments?.getBoolean(ArgumentKeys.isResyncable) == true) View.VISIBLE else View.GONE
    }

    /**
     * Chooses a template by precedence: program id first, then a positive zone, then the generic
     * message. For example, progId "P1" with targetZone 2 gives the program template with "P1",
     * and the zone is ignored.
     */
    private fun errorMessage(operationId: eOperationId?, targetZone: Int, progId: String?, tag: String?): String
    {
        if (progId != null) {
            return formatMe(
                getString(R.string.msgOperationErrorProgram), operationLocalizableText(operationId, tag), progId
            )
        }
        if (targetZone > 0) {
            return formatMe(
                getString(R.string.msgOperationErrorZone), operationLocalizableText(operationId, tag), targetZone
            )
        }
        val error = formatMe(getString(R.string.msgOperationError), operationLocalizableText(operationId, tag)).trim()
        // When the trimmed text ends with ':', replace removes every colon in it, not only the
        // trailing one.
        return if (error.last() == ':') error.replace(":", "") else error
    }

    companion object {
        /**
         * Only the fields that apply to the operation's type are written. Keys that are not
         * written fall back to the defaults used in onViewCreated: tag "", progId null, zone 0.
         */
        fun newInstance(operationFailed: AsyncOperationBase, isResyncable: Boolean) = OperationErrorDialogFragment().also { fragment ->
            fragment.arguments = Bundle()
            fragment.arguments?.putInt(ArgumentKeys.operationId, operationFailed.operationId.value)
            // A null targetZone is stored as 0, which errorMessage treats as having no zone.
            fragment.arguments?.putInt(ArgumentKeys.zoneTarget, operationFailed.targetZone ?: 0)
            if (operationFailed is ITaggableOperation) {
                fragment.arguments?.putString(ArgumentKeys.operationTag, operationFailed.tag)
            }
            if (operationFailed is ITimeProgOperation) {
                // Stores the name of progId. A null progId stores null, so the reader sees no
                // program id.
                fragment.arguments?.putString(ArgumentKeys.progId, operationFailed.progId?.name)
            }
            fragment.arguments?.putBoolean(ArgumentKeys.isResyncable, isResyncable)
        }
    }

    /**
     * Both buttons end by clearing the failed list and dismissing. Only Refresh also enqueues
     * retries, and only while the fragment's view exists.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnRefresh.id -> {
                view?.let {
                    operationQueue.failedTrackableOperations().forEach {
                        val resync = (it as? IResyncableOperation)?.createResyncOperation()
                        resync?.let { resync ->
                            operationQueue.enqueue(resync as AsyncOperationBase)
                        }
                    }
                }
            }
            else -> Unit
        }
        // Runs for Close as well as Refresh, so closing the sheet also discards the failed
        // operations without retrying them.
        operationQueue.clearFailedTrackableOperations()
        dismiss()
    }

    /**
     * Maps an operation to its localized label. Several ids share one label, for example
     * SetSlpDhwTemperature and SetDhwTemperature. A null or unlisted id yields "", and the tag is
     * only consulted for GenericDelegate.
     */
    private fun operationLocalizableText(operationId: eOperationId?, tag: String?): String
    {
        return when (operationId) {
            eOperationId.SetHoliday -> this.getString(R.string.operationId_setHoliday)
            eOperationId.ResetHoliday -> this.getString(R.string.operationId_resetHoliday)
            eOperationId.SetWinter -> this.getString(R.string.operationId_setWinter)
            eOperationId.SetSummer -> this.getString(R.string.operationId_setSummer)
            eOperationId.SetCooling -> this.getString(R.string.operationId_setCooling)
            eOperationId.SetHeatingOnly -> this.getString(R.string.operationId_setHeatingOnly)
            eOperationId.TurnOff -> this.getString(R.string.operationId_turnOff)
            eOperationId.SetSlpDhwTemperature, eOperationId.SetDhwTemperature -> this.getString(R.string.operationId_setDhwTemperature)
            eOperationId.SetDeroga -> this.getString(R.string.operationId_setDeroga)
            eOperationId.SetChTemperature -> this.getString(R.string.operationId_setChTemperature)
            eOperationId.SetZoneManual -> this.getString(R.string.operationId_setZoneManual)
            eOperationId.SetZoneProgram -> this.getString(R.string.operationId_setZoneProgram)
            eOperationId.SetZoneOff -> this.getString(R.string.operationId_setZoneOff)
            eOperationId.SetChTimeProg -> this.getString(R.string.operationId_setChTimeProg)
            eOperationId.SynchronizeData -> this.getString(R.string.operationId_synchronizeData)
            eOperationId.SynchronizeTimeProg -> this.getString(R.string.operationId_synchronizeTimeProg)
            eOperationId.ReloadHomeData -> this.getString(R.string.operationId_reloadHomeData)
            eOperationId.ReloadTimeProg -> this.getString(R.string.operationId_reloadTimeProg)
            eOperationId.DataSynchronizationTask -> this.getString(R.string.operationId_dataSynchronizationTask)
            eOperationId.SynchronizeBsbPlantData -> this.getString(R.string.operationId_synchronizeBsbPlantData)
            eOperationId.SynchronizeBsbHolidays -> this.getString(R.string.operationId_synchronizeBsbHolidays)
            eOperationId.RemoveBsbHoliday -> this.getString(R.string.operationId_removeBsbHoliday)
            eOperationId.SetBsbHoliday -> this.getString(R.string.operationId_setBsbHoliday)
            eOperationId.SetBsbZoneOff -> this.getString(R.string.operationId_setBsbZoneOff)
            eOperationId.SetBsbZoneAuto -> this.getString(R.string.operationId_setBsbZoneAuto)
            eOperationId.SetBsbZoneReduced -> this.getString(R.string.operationId_setBsbZoneReduced)
            eOperationId.SetSlpDhwModeComfort -> this.getString(R.string.operationId_setSlpDhwModeComfort)
            eOperationId.SetBsbZoneComfort -> this.getString(R.string.operationId_setBsbZoneComfort)
            eOperationId.SynchronizeBsbZoneData -> this.getString(R.string.operationId_synchronizeBsbZoneData)
            eOperationId.SetBsbDhwOn -> this.getString(R.string.operationId_setBsbDhwOn)
            eOperationId.SetBsbDhwOff -> this.getString(R.string.operationId_setBsbDhwOff)
            eOperationId.SetBsbComfortTemp -> this.getString(R.string.operationId_setBsbComfortTemp)
            eOperationId.SetBsbReducedTemp -> this.getString(R.string.operationId_setBsbReducedTemp)
            eOperationId.SetBsbTimeProg -> this.getString(R.string.operationId_setBsbTimeProg)
            eOperationId.SetCoolingOnly -> this.getString(R.string.operationId_setCoolingOnly)
            eOperationId.AtagSetManualTemperature -> this.getString(R.string.operationId_atagSetManualTemperature)
            eOperationId.AtagSetDeroga -> this.getString(R.string.operationId_atagSetDeroga)
            eOperationId.AtagSetFireplace -> this.getString(R.string.operationId_atagSetFireplace)
            // Generic operations are told apart by their tag, matched case-sensitively. Several
            // tags reuse one label: "SaveQuiet", "saveQuietEm20" and "saveQuietEm30" all show
            // operationId_saveQuiet. An unknown tag "Foo" is shown raw as "+++ Foo +++", and a
            // null tag as "+++ null +++".
            eOperationId.GenericDelegate -> {
                when (tag) {
                    "SaveBoost" -> this.getString(R.string.operationId_saveBoost)
                    "SaveQuiet" -> this.getString(R.string.operationId_saveQuiet)
                    "SaveTankChargeMode" -> this.getString(R.string.operationId_saveTankChargeMode)
                    "LoadAtagThermostatInfo" -> this.getString(R.string.operationId_LoadDiagnosticsSettings)
                    "ReloadDhw" -> this.getString(R.string.operationId_reloadDhwData)
                    "SlpTogglePreHeating" -> this.getString(R.string.operationId_slpTogglePreHeating)
                    "SlpSaveBoost" -> this.getString(R.string.operationId_saveBoost)
                    "SlpSaveAntilegionella" -> this.getString(R.string.operationId_saveAntilegionellaOnOff)
                    "LoadAtagBoilerDiagnosticMenuItems" -> this.getString(R.string.operationId_LoadDiagnosticsSettings)
                    "SaveHybridMode" -> this.getString(R.string.operationId_saveHybridMode)
                    "SaveVmcCov" -> this.getString(R.string.operationId_SaveVmcCov)
                    "GetHomeData" -> this.getString(R.string.operationId_reloadHomeData)
                    "saveQuietEm20" -> this.getString(R.string.operationId_saveQuiet)
                    "saveQuietEm30" -> this.getString(R.string.operationId_saveQuiet)
                    "SaveAntilegionellaOnOff" -> this.getString(R.string.operationId_saveAntilegionellaOnOff)
                    "LoadAtagBoilerSettings" -> this.getString(R.string.operationId_LoadDiagnosticsSettings)
                    "SaveVmcBoost" -> this.getString(R.string.operationId_SaveVmcBoost)
                    "SaveAntilegionellaFreq" -> this.getString(R.string.operationId_saveAntilegionellaFreq)
                    "SaveAntilegionellaTemp" -> this.getString(R.string.operationId_saveAntilegionellaTemp)
                    "FetchReportsData" -> this.getString(R.string.operationId_fetchConsumptionsData)
                    "SaveVmcHumidity" -> this.getString(R.string.operationId_SaveVmcCov)
                    "SaveAutomaticThermoregulation" -> this.getString(R.string.operationId_saveAutomaticThermoregulation)
                    "SaveVmcImmediateBoost" -> this.getString(R.string.operationId_SaveVmcImmediateBoost)
                    "LoadAtagSystemInfoMenuItems" -> this.getString(R.string.operationId_LoadDiagnosticsSettings)
                    else -> "+++ $tag +++"
                }
            }
            eOperationId.SetHumiditySetpoint -> this.getString(R.string.operationId_setHumiditySetpoint)
            eOperationId.ReloadVmcSynopticData -> this.getString(R.string.operationId_reloadVmcSynopticData)
            eOperationId.SetCovSetpoint -> this.getString(R.string.operationId_setCovSetpoint)
            eOperationId.SetDhwModeAutomatic-> this.getString(R.string.operationId_setDhwModeAutomatic)
            // SetDhwModeManual and SetSlpModeManual share one label. On the next line,
            // SetSlpModeProgram reuses the DHW time-program label.
            eOperationId.SetDhwModeManual, eOperationId.SetSlpModeManual-> this.getString(R.string.operationId_setDhwModeManual)
            eOperationId.SetSlpModeProgram, eOperationId.SetDhwTimeProg-> this.getString(R.string.operationId_setDhwTimeProg)
            eOperationId.SetPilot -> this.getString(R.string.operationId_setPilot)
            eOperationId.ReloadDhwData, eOperationId.ReloadSlpDhwData -> this.getString(R.string.operationId_reloadDhwData)
            eOperationId.SetSlpDhwModeGreen, eOperationId.SetDhwModeGreen -> this.getString(R.string.operationId_setDhwModeGreen)
            eOperationId.ReloadPlantSettingsData -> this.getString(R.string.operationId_reloadPlantSettingsData)
            eOperationId.SetVirtChTemperature -> this.getString(R.string.operationId_setVirtChTemperature)
            eOperationId.ReloadTimeProgTemp -> this.getString(R.string.operationId_reloadTimeProgTemp)
            eOperationId.SetSlpDhwModeIMemory -> this.getString(R.string.operationId_setSlpDhwModeIMemory)
            eOperationId.SetSlpDhwModeFast -> this.getString(R.string.operationId_setSlpDhwModeFast)
            eOperationId.SetSlpDhwModeHcHp -> this.getString(R.string.operationId_setSlpDhwModeHcHp)
            eOperationId.SetSlpModeReduced -> this.getString(R.string.operationId_setSlpModeReduced)
            eOperationId.SetSlpMinTemperature -> this.getString(R.string.operationId_setSlpMinTemperature)
            eOperationId.SetSlpMaxTemperature -> this.getString(R.string.operationId_setSlpMaxTemperature)
            eOperationId.SetPreheatingOnOff -> this.getString(R.string.operationId_setSlpPreheatingOnOff)
            eOperationId.SetBufferTemperature -> this.getString(R.string.operationId_setBufferTemperature)
            eOperationId.SetBufferTimeProg -> this.getString(R.string.operationId_setBufferTimeProg)
            eOperationId.SetDistCoolingChTemperature-> this.getString(R.string.operationId_SetDistCoolingChTemperature)
            // These two ids reuse existing labels: ReloadHomeVelisData shows the reload-home text,
            // and MedSynchronizeHomeData shows the synchronize-data text.
            eOperationId.ReloadHomeVelisData -> getString(R.string.operationId_reloadHomeData)
            eOperationId.MedSynchronizeHomeData -> getString(R.string.operationId_synchronizeData)
            else -> ""
        }
    }
}
