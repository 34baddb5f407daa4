/*
 * Lets DataItem's mId property be read and written as Any? by reflection.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMId = DataItem::mId as KMutableProperty1<DataItem, Any?>
