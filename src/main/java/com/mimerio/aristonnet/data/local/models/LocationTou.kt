/*
 * Copies a LocationDtoV2 into mutable fields when constructed, with isSelected starting false.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.remote.dto.LocationDtoV2

class LocationTou(locationDto: LocationDtoV2){

    var locationId: String = ""
    var countryName: String = ""
    var stateName: String = ""
    var isSelected = false

    var distributions: MutableList<Distribution> = ArrayList()


    init {
        locationId = locationDto.locationId
        countryName = locationDto.countryName
        stateName = locationDto.stateName

        // Wraps each DTO distribution in a new Distribution in the DTO's order; an empty DTO list
        // leaves distributions empty.
        for (d in locationDto.distributions) {
            distributions.add(Distribution(d))
        }
    }
}
