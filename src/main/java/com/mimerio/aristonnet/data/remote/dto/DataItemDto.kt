/*
 * Holds one remote data item with its bounds, step, options and flags, mapping the shorter JSON
 * keys through @SerialName. eKind turns the integer kind into the enum. set builds a
 * SetDataItemDto with the new value and expiry, copies the other fields, and keeps the current
 * value and expiry as the previous ones.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class DataItemDto(
    var id: String = "",
    var zone: Int = -1,
    var kind: Int = 1, // See eDataItemKindDto
    var min : Double = 0.0,
    var max: Double = 0.0,
    var step: Double = 0.0,
    var value: Double = 0.0,
    var decimals: Int = 0,
    var options: List<Int> = emptyList(),
    @SerialName("optTexts") var optionTexts: List<String> = emptyList(),
    @SerialName("readOnly") var isReadOnly: Boolean = false,
    @SerialName("error") var isError: Boolean = false,
    @SerialName("invalid") var isInvalid: Boolean = false,
    @SerialName("expiresOn") var expiresOn: String? = null,
    @SerialName("unit") var unitLabel: String = "",
) {
    /**
     * Throws NoSuchElementException when no enum entry's value equals kind.
     */
    val eKind: eDataItemKindDto
        get() = eDataItemKindDto.values().first { it.value == kind }

    fun set(newVal: Double, newExpiresOn: LocalDateTime? = null): SetDataItemDto {
        return SetDataItemDto().apply {
            value = newVal
            // A null newExpiresOn leaves expiresOn null; otherwise it takes LocalDateTime's ISO
            // text.
            expiresOn = newExpiresOn?.toString()

            decimals = this@DataItemDto.decimals
            id = this@DataItemDto.id
            isError = this@DataItemDto.isError
            isInvalid = this@DataItemDto.isInvalid
            isReadOnly = this@DataItemDto.isReadOnly
            kind = this@DataItemDto.kind
            max = this@DataItemDto.max
            min = this@DataItemDto.min
            optionTexts = this@DataItemDto.optionTexts
            options = this@DataItemDto.options
            step = this@DataItemDto.step
            unitLabel = this@DataItemDto.unitLabel
            zone = this@DataItemDto.zone
            // The value before the change goes here, since value now holds newVal.
            prevValue = this@DataItemDto.value
            prevExpiresOn = this@DataItemDto.expiresOn
        }
    }

}
