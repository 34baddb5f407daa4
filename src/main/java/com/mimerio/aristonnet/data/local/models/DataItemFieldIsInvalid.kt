/*
 * Exposes DataItem's isInvalid property reference widened to Any? by an unchecked cast.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldIsInvalid = DataItem::isInvalid as KMutableProperty1<DataItem, Any?>
