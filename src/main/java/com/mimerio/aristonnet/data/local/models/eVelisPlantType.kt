/*
 * Plant type choices carrying no numeric code and no Serializable annotation.
 */
package com.mimerio.aristonnet.data.local.models

enum class eVelisPlantType {
    Showers,
    SuperEfficient,
    Med,
    SplitLongPipe
}
