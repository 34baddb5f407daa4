/*
 * Picks which view model to construct for an eProgId: heating and cooling zones 1 to 6, Dhw and
 * Extra get TimeProgChangeTempViewModel, while Extra1 and Extra2 get the
 * BufferTimeProgChangeTempViewModel subtype. Any other id throws IllegalArgumentException.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.presentation.BufferTimeProgChangeTempViewModel
import com.mimerio.aristonnet.presentation.TimeProgChangeTempViewModel

object TimeProgChangeTempViewModelFactory {
    /**
     * Builds a new instance on every call, and nothing is cached.
     */
    fun create(progId: eProgId): TimeProgChangeTempViewModel {
        return when(progId) {
            eProgId.ChZn1, eProgId.ChZn2, eProgId.ChZn3, eProgId.ChZn4, eProgId.ChZn5, eProgId.ChZn6,
            eProgId.CoolZn1, eProgId.CoolZn2, eProgId.CoolZn3, eProgId.CoolZn4, eProgId.CoolZn5, eProgId.CoolZn6,
            eProgId.Dhw, eProgId.Extra -> {
                TimeProgChangeTempViewModel(progId)
            }
            eProgId.Extra1, eProgId.Extra2 -> {
                BufferTimeProgChangeTempViewModel(progId)
            }
            else -> throw IllegalArgumentException("Invalid progId: $progId")
        }
    }
}
