/*
 * Serializable plan made of a name and seasons, built from a PlanDto by wrapping each DTO season
 * in a SeasonTou with the same seasonRes string.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.remote.dto.PlanDto
import com.mimerio.aristonnet.infrastructures.SeasonTou
import kotlinx.serialization.Serializable

@Serializable
class PlanTou{

    var name: String = ""

    var seasons: MutableList<SeasonTou> = mutableListOf()

    constructor()

    constructor(plan: PlanDto, seasonRes: String) : this() {
        this.name = plan.name
        for(season in plan.seasons){
            this.seasons.add(SeasonTou(season, seasonRes))
        }
    }
}
