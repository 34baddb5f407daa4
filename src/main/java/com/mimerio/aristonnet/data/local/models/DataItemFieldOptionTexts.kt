/*
 * Exposes DataItem's optionTexts property as a mutable reference typed to Any? values.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldOptionTexts = DataItem::optionTexts as KMutableProperty1<DataItem, Any?>
