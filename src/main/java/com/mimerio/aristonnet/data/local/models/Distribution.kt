/*
 * Copies the id and description from a DistributionDto into mutable fields and adds a selection
 * flag that starts false.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.remote.dto.DistributionDto

class Distribution( distributionDto: DistributionDto) {
    var distributionId: String
    var description: String

    init {
        distributionId = distributionDto.distributionId
        description = distributionDto.description
    }

    var isSelected = false
}
