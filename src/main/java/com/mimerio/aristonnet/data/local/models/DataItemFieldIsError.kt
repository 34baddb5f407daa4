/*
 * Casts DataItem's isError property reference so it can be read and set as Any?.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldIsError = DataItem::isError as KMutableProperty1<DataItem, Any?>
