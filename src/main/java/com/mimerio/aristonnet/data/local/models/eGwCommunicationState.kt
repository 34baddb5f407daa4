/*
 * Gateway communication outcomes with fixed integer codes; unlike its siblings, it offers no
 * lookup from a code.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eGwCommunicationState(override val value: Int) : EnumWithValue
{
    Ok(0),
    ServerError(1),
    GatewayOffline(2);


}
