/*
 * Plain enum of four maintenance states, with no numeric value attached.
 */
package com.mimerio.aristonnet.data.local.models

enum class ePlannedMaintenance{
    Ok,
    ScheduledMaintenance,
    OnMaintenance,
    ServiceUnavailable,
}
