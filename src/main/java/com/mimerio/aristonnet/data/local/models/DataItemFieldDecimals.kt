/*
 * Gives untyped read and write access to DataItem's decimals property through an unchecked cast.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldDecimals = DataItem::decimals as KMutableProperty1<DataItem, Any?>
