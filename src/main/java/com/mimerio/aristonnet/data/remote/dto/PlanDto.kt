/*
 * A serializable plan with a name and a mutable list of season entries.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class PlanDto
{
    val name: String = ""
    val seasons: MutableList<SeasonPlanTouDto> = mutableListOf()
}
