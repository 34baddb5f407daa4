/*
 * Country entry whose identity is its code alone, while its name stays editable and drives
 * toString. Two flags record whether city and address entry are allowed, and they are fixed once
 * the four-argument constructor sets them.
 */
package com.mimerio.aristonnet.geonames

class CountryItem() : IGeonameItem {

    /**
     * The no-argument constructor leaves the code empty, so all such default items are equal to
     * one another and share one hash.
     */
    private var mCode = ""
    private var mName = ""
    private var mEnteringCityEnabled = false
    private var mEnteringAddressEnabled = false

    override val id: String
        get() {
            return mCode
        }

    override var name: String
        get() {
            return mName
        }
        set(value) {
            mName = value
        }

    constructor(
        code: String,
        name: String,
        enteringCityEnabled: Boolean,
        enteringAddressEnabled: Boolean
    ) : this() {
        mCode = code
        mName = name
        mEnteringCityEnabled = enteringCityEnabled
        mEnteringAddressEnabled = enteringAddressEnabled
    }

    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        val item: CountryItem? = if (other is CountryItem) other else null
        if (item == null) {
            return false
        }
        // Name and flags are ignored, so renaming a country never changes its equality or its
        // hash-based lookup.
        return mCode == item.mCode
    }

    override fun hashCode(): Int {
        return mCode.hashCode()
    }

    val enteringCityEnabled get() = mEnteringCityEnabled
    val enteringAddressEnabled get() = mEnteringAddressEnabled
    val code get() = mCode
}
