/*
 * Gives reflective read and write access to DataItem's options property as Any?.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldOptions = DataItem::options as KMutableProperty1<DataItem, Any?>
