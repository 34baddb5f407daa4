/*
 * Casts DataItem's mMeasurementSystem property reference so it reads and writes Any? values.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMMeasurementSystem = DataItem::mMeasurementSystem as KMutableProperty1<DataItem, Any?>
