/*
 * Lets DataItem's isHidden property be read and set as an Any? value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal val dataItemFieldIsHidden = DataItem::isHidden as KMutableProperty1<DataItem, Any?>
