/*
 * Mutable state holder that kotlinx.serialization can encode, made of flags, a scenario name,
 * comfort and reduced temperatures and per-day lists of SerializableQuota. Most properties carry
 * short @SerialName keys, so encoded field names differ from property names, while days, pilotOn
 * and isDirtyScheduling encode under their own names.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SerializableState {

    @SerialName("dirty")
    var isDirty = false

    @SerialName("cct")
    var canChangeTemperatures = false

    /**
     * Starts empty; each DayOfWeek key holds a mutable list that callers can edit in place.
     */
    var days = mutableMapOf<DayOfWeek, MutableList<SerializableQuota>>()

    @SerialName("saveScnr")
    var canSaveScenario = false

    @SerialName("scnrName")
    var scenarioName = ""

    @SerialName("isCool")
    var isCooling = false

    @SerialName("canSwitch")
    var canSwitchTimeProg = false

    @SerialName("comfort")
    var comfortTemp = 0.0

    @SerialName("reduced")
    var reducedTemp = 0.0

    @SerialName("pilotSupported")
    var isPilotSupported = false

    var pilotOn = false

    /**
     * Encoded data is matched by this exact key, so changing its spelling stops existing data from
     * filling this field.
     */
    @SerialName("showSmarthCard")
    var showSmartCard = false

    @SerialName("showSmarthSettingsButton")
    var showSmartSettingsButton = false

    var isDirtyScheduling = false
}
