/*
 * Gives untyped mutable access to DataItem's mLastUpdate property through an unchecked cast.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMLastUpdate = DataItem::mLastUpdate as KMutableProperty1<DataItem, Any?>
