/*
 * Lists the action kinds as a serializable enum whose constants each expose an Int value through
 * EnumWithValue, running from 0 to 24 without gaps.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

import kotlinx.serialization.Serializable

@Serializable
enum class eActionKind(override val value: Int) : EnumWithValue {
    /**
     * Code 0 is kept for Invalid, so no real action uses zero.
     */
    Invalid(0),
    SwitchWinter(1),
    SwitchSummer(2),
    SwitchOff(3),
    ActivateHoliday(4),
    SwitchProg(5),
    SwitchManu(6),
    ActivateDeroga(7),
    ChangeTimeProg(8),
    ChangeChTemp(9),
    ChangeDhwTemp(10),
    ResetStats(11),
    DeactivateHoliday(12),
    SwitchZoneAuto(13),
    SwitchZoneOff(14),
    SwitchZoneReduced(15),
    SwitchZoneComfort(16),
    SwitchDhwOff(17),
    SwitchDhwOn(18),
    ChangeCoolTemp(19),
    ChangeDhwTimeProg(20),
    ChangeChReducedTemp(21),
    ChangeCoolReducedTemp(22),
    ActivateFireplace(23),
    SwitchCooling(24)
}
