/*
 * Lets DataItem's max property be read and set as Any? by reflection.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMax = DataItem::max as KMutableProperty1<DataItem, Any?>
