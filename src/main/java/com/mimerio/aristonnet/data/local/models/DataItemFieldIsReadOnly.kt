/*
 * Provides reflective read and write access to DataItem's isReadOnly property as Any?.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldIsReadOnly = DataItem::isReadOnly as KMutableProperty1<DataItem, Any?>
