/*
 * Exposes DataItem's mZone property as a mutable reference over Any? values.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldMZone = DataItem::mZone as KMutableProperty1<DataItem, Any?>
