/*
 * A Realm-stored record with an enabled flag, a temperature and an expiry time, where the expiry
 * is kept as a string column and exposed as a LocalDateTime. Equality and hashing treat every
 * disabled instance as the same value and compare temperature and expiry only when enabled. clone
 * rebuilds a detached copy through the full constructor, and companion helpers compare nullable
 * instances.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe

import io.realm.kotlin.types.RealmObject

import kotlin.jvm.JvmStatic

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Transient

open class Deroga : RealmObject, IClonable<Deroga> {

    var temperature: Double = 0.0

    // Stored as a string; exposed as LocalDateTime through expiresOn
    internal var mExpiresOn = DateHelper.defaultLocalDateTime.toString()
    /**
     * Skipped by kotlinx serialization, so the expiry travels only as the mExpiresOn string.
     */
    @Transient
    var expiresOn: LocalDateTime
        get() {
            // Round-trips the ISO text written by the setter; text in any other format makes parse
            // throw.
            return LocalDateTime.parse(mExpiresOn)
        }
        set(value) {
            mExpiresOn = value.toString()
        }

    var enabled: Boolean = false

    constructor():super()

    public constructor(
        enabled: Boolean,
        temperature: Double,
        expiresOn: LocalDateTime
    ) : super() {
        this.enabled = enabled
        this.temperature = temperature
        // Goes through the setter, so this writes mExpiresOn.
        this.expiresOn = expiresOn
    }


    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (other !is Deroga) return false
        if (this.enabled != other.enabled) return false
        if (this.enabled == false) return true// Regardless of temperature and expiresOn values
        return this.temperature == other.temperature && this.expiresOn == other.expiresOn
    }

    override fun hashCode(): Int {
        if (!enabled) return 0 // Regardless of temperature and expiresOn values
        // Only enabled instances reach here, so the enabled term below always folds in the same
        // value.
        var result = temperature.hashCode()
        result = 397 * result xor expiresOn.hashCode()
        result = 397 * result xor enabled.hashCode()
        return result
    }

    override fun toString(): String {
        return if (!enabled) {
            "Disabled"
        } else {
            var format = "{0} C until {1}"
            // Fills {0} with temperature and {1} with expiresOn.
            format.formatMe(temperature, expiresOn)
        }
    }

    public override fun clone(): Deroga {
        return Deroga(
            enabled,
            temperature,
            expiresOn
        )
    }

    public companion object {
        @JvmStatic
        public fun areEqual(first: Deroga?, second: Deroga?): Boolean {
            // Covers two nulls as equal; exactly one null gives false.
            if (first === second) return true
            return if (first == null || second == null) false
            else first.equals(second)
        }

        @JvmStatic
        public fun areNotEqual(first: Deroga?, second: Deroga?): Boolean {
            return !areEqual(first, second)
        }
    }
}
