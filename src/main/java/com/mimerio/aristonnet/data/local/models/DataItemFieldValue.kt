/*
 * Lets DataItem's value property be read and set as Any? by reflection.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldValue = DataItem::value as KMutableProperty1<DataItem, Any?>
