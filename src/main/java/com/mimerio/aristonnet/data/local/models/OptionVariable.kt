/*
 * Serializable holder of a selected enum constant plus the list of options it may take; isDefined
 * reports whether any options are set.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable

import kotlinx.serialization.Serializable

@Serializable
class OptionVariable<TEnum : Enum<TEnum>>() : IClonable<OptionVariable<TEnum>> {
    var value: TEnum? = null
    var allowedOptions: List<TEnum>? = null

    /**
     * A null options list becomes empty here, while the no-arg constructor leaves it null;
     * isDefined treats both as undefined.
     */
    constructor(value: TEnum, allowedOptions: List<TEnum>?) : this() {
        this.value = value
        this.allowedOptions = allowedOptions ?: emptyList()
    }

    // A null variable or one without allowed options counts as undefined
    fun <T : Enum<T>> OptionVariable<T>?.isDefined(): Boolean {
        if (this == null) {
            return false
        }
        return !(allowedOptions == null || allowedOptions!!.isEmpty())
    }

    override fun clone(): OptionVariable<TEnum> {
        val variable = OptionVariable<TEnum>()
        variable.value = this.value
        // The copy shares the same list reference rather than a copy of the list.
        variable.allowedOptions = this.allowedOptions
        return variable
    }
}
