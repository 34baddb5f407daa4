package com.mimerio.aristonnet.presentation

import android.app.Application
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import kotlinx.coroutines.launch

class PlantSettingsViewModel(application: Application) : VwModelBase(application),
    ILoadableViewModel {

    /**
     * Null until a value has been loaded.
     */
    val isQuiet = ObservablePropertyEx<Boolean>(null, "quiet", propertyChanged)

    val isVmcBoostModeOn = ObservablePropertyEx<Boolean>(null, "vmcBoost", propertyChanged)
    val isVmcImmediateBoostOn =
        ObservablePropertyEx<Boolean>(null, "vmcImmediateBoost", propertyChanged)

    val isAutomaticThermoregulation =
        ObservablePropertyEx<Boolean>(null, "automaticThermoregulation", propertyChanged)


    /**
     * Default writes only the on/off flag, while Em30 and Em20 also write the start and end times.
     */
    enum class eQuietMode {
        Default, Em30, Em20
    }

    private val saveQuiet = MvvmCommandT<Boolean>(::saveQuiet, "saveQuiet")


    /**
     * Runs in viewModelScope, so a save still pending is cancelled when the view model is cleared.
     */
    private fun saveQuiet(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.IsQuite,
                saveQuiet,
                "SaveQuiet",
                obj,
                isQuiet.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    /**
     * Suspends until the save finishes, unlike the command handlers, which launch in
     * viewModelScope and return at once. Only the arguments that matter for the given quietMode
     * are read.
     */
    suspend fun saveQuietTask(
        quietModeOn: Boolean = false,
        quietLevel: eSilentEm30Levels? = null,
        quietStart: TimeSpan? = null,
        quietEnd: TimeSpan? = null,
        quietMode: eQuietMode
    ) {

        when (quietMode) {
            eQuietMode.Default -> {
                saveDataItem(
                    eDataItemId.IsQuite,
                    saveQuiet,
                    "SaveQuiet",
                    quietModeOn,
                    isQuiet.value,
                    { if (it == true) 1.0 else 0.0 }
                )
            }

            // A missing level is saved as Off and missing times as midnight (TimeSpan.zero), so
            // all three items are always written together.
            eQuietMode.Em30 -> {
               // The ids are listed in the same order as the new values that follow: level, start,
               // end.
               saveQuietEm30(
                   dataItemIds = mutableListOf(
                       eDataItemId.Em30QuietOptions,
                       eDataItemId.QuietModeStart,
                       eDataItemId.QuietModeEnd
                   ),
                   newLevel = quietLevel ?: eSilentEm30Levels.Off,
                   newQuietStart = quietStart ?: TimeSpan.zero,
                   newQuietEnd = quietEnd ?: TimeSpan.zero,
               )
            }

            // The same as Em30, except that a plain on/off flag takes the level's place.
            eQuietMode.Em20 -> {
                saveQuietEm20(
                    dataItemIds = mutableListOf(
                        eDataItemId.IsQuite,
                        eDataItemId.QuietModeStart,
                        eDataItemId.QuietModeEnd
                    ),
                    newQuietModeOn = quietModeOn,
                    newQuietStart = quietStart ?: TimeSpan.zero,
                    newQuietEnd = quietEnd ?: TimeSpan.zero,
                )
            }
        }
    }


    val saveVmcBoost = MvvmCommandT<Boolean>(::saveVmcBoost, "saveVmcBoost")
    val saveVmcImmediateBoost =
        MvvmCommandT<Boolean>(::saveVmcImmediateBoost, "saveVmcImmediateBoost")
    val saveVmcHumidity =
        MvvmCommandT<Double>(
            ::saveVmcHumidity,
            "saveVmcHumidity"
        )
    val saveVmcCov =
        MvvmCommandT<Double>(
            ::saveVmcCov,
            "saveVmcCov"
        )
    val saveAutomaticThermoregulation =
        MvvmCommandT<Boolean>(::saveAutomaticThermoregulation, "saveAutomaticThermoregulation")


    /**
     * Public, unlike the other handlers, and it launches without waiting.
     * saveVmcImmediateBoostTask does the same save but suspends until it finishes.
     */
    fun saveVmcImmediateBoost(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcImmediateBoost,
                saveVmcImmediateBoost,
                "SaveVmcImmediateBoost",
                obj,
                isVmcImmediateBoostOn.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    // Encodes the time as hours * 256 + minutes
    private fun convertTimeSpanForQuietMode(timeSpan: TimeSpan): Double {
        // For example, 22:30 encodes as 22 * 256 + 30 = 5662, and 07:05 as 7 * 256 + 5 = 1797.
        return (timeSpan.hours * 256 + timeSpan.minutes).toDouble()
    }

    suspend fun saveVmcImmediateBoostTask(obj: Boolean) {
        saveDataItem(
            eDataItemId.VmcImmediateBoost,
            saveVmcImmediateBoost,
            "SaveVmcImmediateBoost",
            obj,
            isVmcImmediateBoostOn.value,
            { if (it == true) 1.0 else 0.0 }
        )
    }

    private fun saveVmcBoost(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcBoostMode,
                saveVmcBoost,
                "SaveVmcBoost",
                obj,
                isVmcBoostModeOn.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    suspend fun saveVmcBoostTask(obj: Boolean) {
        saveDataItem(
            eDataItemId.VmcBoostMode,
            saveVmcBoost,
            "SaveVmcBoost",
            obj,
            isVmcBoostModeOn.value,
            { if (it == true) 1.0 else 0.0 }
        )
    }

    private fun saveVmcHumidity(value: Double) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcHumiditySetpoint,
                saveVmcHumidity,
                "SaveVmcHumidity",
                value,
                vmcHumidity.value,
                { it ?: 0.0 }
            )
        }
    }

    private fun saveVmcCov(value: Double) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.VmcCovSetpoint,
                saveVmcCov,
                "SaveVmcCov",
                value,
                vmcCov.value,
                { it ?: 0.0 }
            )
        }
    }

    private fun saveAutomaticThermoregulation(obj: Boolean) {
        viewModelScope.launch {
            saveDataItem(
                eDataItemId.AutomaticThermoregulation,
                saveAutomaticThermoregulation,
                "SaveAutomaticThermoregulation",
                obj,
                isAutomaticThermoregulation.value,
                { if (it == true) 1.0 else 0.0 }
            )
        }
    }

    suspend fun saveAutomaticThermoregulationTask(obj: Boolean) {
        saveDataItem(
            eDataItemId.AutomaticThermoregulation,
            saveAutomaticThermoregulation,
            "SaveAutomaticThermoregulation",
            obj,
            isAutomaticThermoregulation.value,
            { if (it == true) 1.0 else 0.0 }
        )
    }

}
