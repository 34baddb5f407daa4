package com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog

import kotlinx.serialization.modules.SerializersModule

/**
 * Serializers module of the shower programs' Json. Their types are all @Serializable, so it adds
 * no contextual serializer.
 */
val jsonConfig: SerializersModule = SerializersModule { }
