/*
 * Exposes DataItem's mKind property reference, cast unchecked to hold Any? values.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMKind = DataItem::mKind as KMutableProperty1<DataItem, Any?>
