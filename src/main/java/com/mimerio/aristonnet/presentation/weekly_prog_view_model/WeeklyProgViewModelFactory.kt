package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.presentation.BufferWeeklyProgViewModel

/**
 * Factory for creating weekly program view models based on schedule ID.
 */
object WeeklyProgViewModelFactory {

    /**
     * Creates an appropriate weekly programme view model based on a schedule ID.
     *
     * @param progId The schedule's enumeration ID
     * @return The appropriate view model instance
     * @throws IllegalArgumentException when an invalid progId is provided
     */
    fun create(progId: eProgId): WeeklyProgViewModel {
        // Extra1 and Extra2 get the buffer view model, and any other id throws. Adding an eProgId
        // value without listing it here makes create fail at runtime.
        return when (progId) {
            // Heating, DHW, cooling and extra schedules use the default view model
            eProgId.ChZn1, eProgId.ChZn2, eProgId.ChZn3,
            eProgId.ChZn4, eProgId.ChZn5, eProgId.ChZn6,
            eProgId.Dhw, eProgId.CoolZn1, eProgId.CoolZn2,
            eProgId.CoolZn3, eProgId.CoolZn4, eProgId.CoolZn5,
            eProgId.CoolZn6, eProgId.Extra -> WeeklyProgViewModel(progId)

            // Buffer programs use the buffer view model
            eProgId.Extra1, eProgId.Extra2 -> BufferWeeklyProgViewModel(progId)

            else -> throw IllegalArgumentException("Invalid progId: $progId")
        }
    }

    /**
     * Creates a WheWeeklyProgViewModel for ChZn1.
     */
    fun createForWhe(): WeeklyProgViewModel {
        // Always bound to ChZn1, with preview mode off.
        return WheWeeklyProgViewModel(eProgId.ChZn1)
    }

    /**
     * Creates a WheWeeklyProgViewModel for ChZn1 in scenario preview mode.
     */
    fun createScenarioPreviewForVelis(): WeeklyProgViewModel {
        // Same ChZn1 binding as createForWhe, but with preview mode on.
        return WheWeeklyProgViewModel(eProgId.ChZn1, true)
    }

    /**
     * Creates a weekly programme view model in scenario preview mode based on a schedule ID.
     *
     * @param progId The schedule's enumeration ID
     * @return The appropriate view model instance in scenario preview mode
     * @throws IllegalArgumentException when an invalid progId is provided
     */
    fun createScenarioPreview(progId: eProgId): WeeklyProgViewModel {
        // Mirrors create with preview mode on, except that Extra is rejected here.
        return when (progId) {
            eProgId.ChZn1, eProgId.ChZn2, eProgId.ChZn3,
            eProgId.ChZn4, eProgId.ChZn5, eProgId.ChZn6,
            eProgId.Dhw, eProgId.CoolZn1, eProgId.CoolZn2,
            eProgId.CoolZn3, eProgId.CoolZn4, eProgId.CoolZn5,
            eProgId.CoolZn6 -> WeeklyProgViewModel(progId, true)

            // Extra works in create but has no preview view model, so requesting one always
            // throws.
            eProgId.Extra -> throw IllegalArgumentException("TODO: Create a new ViewModel for this progId")

            eProgId.Extra1, eProgId.Extra2 -> BufferWeeklyProgViewModel(progId, true)

            else -> throw IllegalArgumentException("Invalid progId: $progId")
        }
    }
}
