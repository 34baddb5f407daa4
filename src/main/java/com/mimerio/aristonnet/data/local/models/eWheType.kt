/*
 * Lists device types with no numeric code, so serialization uses names and renaming changes the
 * encoded form.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eWheType {
    None,
    Velis,
    SuperEfficient,
    Med,
    SplitLongPipe,
    Andris,
    PowerRussis,
    VelisThree,
    VelisThreeUcraina
}
