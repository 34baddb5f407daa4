/*
 * Exposes DataItem's culture property as a mutable reference over Any? values; the cast is
 * unchecked.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldCulture = DataItem::culture as KMutableProperty1<DataItem, Any?>
