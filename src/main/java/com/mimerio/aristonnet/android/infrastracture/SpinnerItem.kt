/*
 * Pairs a value with display text for a spinner. toString supplies the shown text, while equality
 * and hashing use only the value, so two items with different text but equal values match.
 */
package com.mimerio.aristonnet.android.infrastracture

class SpinnerItem<TValue>(
    value: TValue,
    text: String
) {
    private var mValue: TValue = value
    private var mText: String = text

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is SpinnerItem<*>) {
            return value == other.value
        }

        return false
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    val value: TValue
        get() = mValue


    override fun toString(): String {
        return mText
    }
}
