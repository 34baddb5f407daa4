/*
 * Builds a Realm-storable record of a requested change to a data item, keeping the new value next
 * to the value it replaces, with a factory that carries over the source item's descriptive fields.
 */
package com.mimerio.aristonnet.data.local.models

import io.realm.kotlin.types.RealmObject

open class SetDataItem() : DataItem(), RealmObject {
    /**
     * Stays 0.0 when the item comes from the no-argument constructor instead of new.
     */
    var prevValue: Double = 0.0

    companion object {
        fun new(source: DataItem, value: Double): SetDataItem {
            val setDataItem = SetDataItem()
            setDataItem.value = value
            // For example, new(source, 50.0) on a source whose value is 45.0 gives value 50.0 and
            // prevValue 45.0.
            setDataItem.prevValue = source.value

            // Any DataItem field not assigned below keeps its constructor default.
            setDataItem.itemId = source.itemId
            setDataItem.zone = source.zone
            setDataItem.min = source.min
            setDataItem.gatewayId  = source.gatewayId
            setDataItem.isError  = source.isError
            setDataItem.options  = source.options
            setDataItem.optionTexts  = source.optionTexts
            setDataItem.isInvalid   = source.isInvalid
            setDataItem.isHidden   = source.isHidden
            setDataItem.max   = source.max
            setDataItem.step   = source.step
            setDataItem.kind   = source.kind
            setDataItem.expiresOn   = source.expiresOn
            setDataItem.decimals   = source.decimals
            setDataItem.isReadOnly  = source.isReadOnly
            setDataItem.measurementSystem  = source.measurementSystem

            setDataItem.key  = source.key
            setDataItem.lastUpdate = source.lastUpdate
            setDataItem.unitLabel = source.unitLabel
            setDataItem.culture  = source.culture


            return setDataItem

        }
    }

}
