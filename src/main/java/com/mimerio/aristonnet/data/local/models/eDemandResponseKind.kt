/*
 * Lists demand response kinds without explicit codes, so serialization relies on each entry's
 * name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eDemandResponseKind {
    None,
    Pilot,
    SmartPlug,
    DrV2,
    Smart,
}
