/*
 * Mutable kotlinx-serializable weekly plan holding daily plans, temperature settings and an
 * optional pilot; every property has a default, so input that lacks a field still decodes.
 */
package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.Serializable

@Serializable
class SqlWeeklyPlan {
    var ext: Boolean = false

    var plans:List<SqlDailyPlan> = emptyList()

    var allowedTemp:List<Int> = emptyList()

    var defaultTemp:Int = 0

    var baseTemp:Double = 0.0

    var tick:Double = 0.0

    var maxSwitches:Int = 0

    var pilot: SqlPilot? = null
}
