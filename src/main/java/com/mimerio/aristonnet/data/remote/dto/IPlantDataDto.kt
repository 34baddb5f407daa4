/*
 * Contract for DTOs that expose a readable and writable gatewayId string.
 */
package com.mimerio.aristonnet.data.remote.dto

interface IPlantDataDto {
    var gatewayId: String
}
