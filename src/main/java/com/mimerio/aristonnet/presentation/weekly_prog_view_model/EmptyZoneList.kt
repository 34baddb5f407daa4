package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.local.models.Zone

import kotlin.collections.emptyList

/**
 * Zone filter that always returns an empty list*/
internal object EmptyZoneList : (List<Zone>) -> List<Zone> {
    /**
     * The input is ignored, so even a non-empty list maps to empty.
     */
    override operator fun invoke(zones: List<Zone>): List<Zone> {
        return emptyList()
    }
}
