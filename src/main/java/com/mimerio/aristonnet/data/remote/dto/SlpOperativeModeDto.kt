/*
 * Serializes the operative mode as an Int ordinal, mapped to and from eSlpOperativeMode.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import kotlinx.serialization.Serializable

@Serializable
class SlpOperativeModeDto {
    private var operativeMode: Int = 0

    /**
     * Reading throws when no constant has the stored ordinal.
     */
    var mOperativeMode: eSlpOperativeMode
        get() = eSlpOperativeMode.values().first { mode -> mode.ordinal == operativeMode }
        set(value) {
            operativeMode = value.ordinal
        }
}
