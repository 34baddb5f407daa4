/*
 * Widens DataItem's mGatewayId property reference to Any? with an unchecked cast.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMGatewayId = DataItem::mGatewayId as KMutableProperty1<DataItem, Any?>
