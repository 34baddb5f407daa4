/*
 * Serializable buffer control choices with no numeric codes, serialized by entry name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eBufferControlMode
{
    Disabled,
    TimeBased,
    AlwaysActive
}
