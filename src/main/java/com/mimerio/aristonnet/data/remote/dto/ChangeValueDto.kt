/*
 * A generic old/new value pair whose JSON form is written and read only by
 * ChangeValueDtoSerializer, under the keys new and old.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable(with = ChangeValueDtoSerializer::class)
open class ChangeValueDto<T> {
    var newValue: T? = null
    var oldValue: T? = null

    fun withNewValue(value: T?): ChangeValueDto<T> {
        this.newValue = value
        return this
    }

    fun withOldValue(value: T?): ChangeValueDto<T> {
        this.oldValue = value
        return this
    }
}
