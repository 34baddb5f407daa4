/*
 * Points at the same key property as dataItemFieldKey, cast unchecked to Any?.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemPrimaryKeyField = DataItem::key as KMutableProperty1<DataItem, Any?>
