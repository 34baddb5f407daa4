/*
 * Casts DataItem's key property reference to accept and return Any? values.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldKey = DataItem::key as KMutableProperty1<DataItem, Any?>
