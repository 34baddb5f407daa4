/*
 * Casts DataItem's step property reference so it accepts and returns Any? values.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldStep = DataItem::step as KMutableProperty1<DataItem, Any?>
