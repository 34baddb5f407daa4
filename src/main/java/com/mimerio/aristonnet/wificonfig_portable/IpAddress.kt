/*
 * Holds an IPv4 address as four unsigned bytes together with the trimmed text it came from. The
 * companion's parse builds instances, and on failure it still keeps the attempted text but leaves
 * the octets null. isValid, toString and attemptedValue all read the private copies made at
 * construction.
 */
package com.mimerio.aristonnet.wificonfig_portable

import kotlinx.serialization.Serializable

@Serializable
class IpAddress private constructor(
    private val iAttemptedValue: String?, @Serializable(with = UByteArraySerializer::class) var octects:  UByteArray?)
{
    private var mAttemptedValue: String = (iAttemptedValue ?: "").trim()
    private var mOctects: UByteArray = (octects ?: UByteArray(4))

    companion object {
        val invalid: IpAddress = IpAddress(null, null)

        fun parse(value: String?): IpAddress
        {
            return if(value.isNullOrBlank()) {
                IpAddress(value, null)
            } else {
                val ref = value.trim().split('.')
                if(ref.size != 4)
                    IpAddress(value, null)
                else {
                    val newOctects = UByteArray(4)
                    for(idx1 in 0 until 4) {
                        // Parts such as "256", "-1" or the empty part in "1..2.3" yield null, and
                        // the first bad part returns early.
                        val ubyte = ref[idx1].toUByteOrNull()
                        if(ubyte == null)
                            return IpAddress(value, null)
                        newOctects[idx1] = ubyte
                    }
                    IpAddress(value, newOctects)
                }
            }
        }
    }

    fun isValid(): Boolean
    {
        return (mOctects.any { it.toInt() != 0 })
    }

    override fun toString(): String
    {
        return mOctects.joinToString(".")
    }

    val attemptedValue: String get() = mAttemptedValue
} // IpAddress
