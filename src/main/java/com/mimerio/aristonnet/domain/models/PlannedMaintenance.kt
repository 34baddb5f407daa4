/*
 * Holds a planned-maintenance status with optional planned and update times. An instance is either
 * the default, with status Ok and no dates, or is converted from a PlannedMaintenanceDto, whose
 * Unix timestamps become LocalDateTime values.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.data.remote.dto.PlannedMaintenanceDto
import com.mimerio.aristonnet.helpers.UnixTimestamp

import kotlinx.datetime.LocalDateTime

class PlannedMaintenance() {
    var currentStatus: ePlannedMaintenance = ePlannedMaintenance.Ok

    var plannedDate: LocalDateTime? = null

    var updateDate: LocalDateTime? = null

    constructor(pmd: PlannedMaintenanceDto) : this() {
        this.currentStatus = pmd.getStatus()

        // A null timestamp leaves the matching date null.
        pmd.plannedOn?.let {
            plannedDate = UnixTimestamp.unixTimestampToDateTime(it)
        }

        pmd.updatedOn?.let {
            updateDate = UnixTimestamp.unixTimestampToDateTime(it)
        }
    }

    companion object {
        /**
         * One shared instance with mutable vars, so a change to it is seen by every user of empty.
         */
        val empty = PlannedMaintenance()

    }
}
