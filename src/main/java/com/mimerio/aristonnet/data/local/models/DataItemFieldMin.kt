/*
 * Widens DataItem's min property reference to Any? through an unchecked cast.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMin = DataItem::min as KMutableProperty1<DataItem, Any?>
