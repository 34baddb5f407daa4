/*
 * Converts a string into an instance of the requested class. Only three target classes are
 * supported, and any other class throws IllegalArgumentException.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.wificonfig_portable.IpAddress
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp

import kotlin.reflect.KClass

@Throws(Exception::class)
fun <T : Any> String.convertToEx(clazz: KClass<T>): T =
    when (clazz) {
        // Matches an entry by its ordinal written as decimal text, so "1" selects the second
        // entry, not a name.
        eWiFiDhcp::class -> eWiFiDhcp.entries.firstOrNull { x -> x.ordinal.toString() == this } as T
        String::class -> this as T
        IpAddress::class -> IpAddress.parse(this) as T
        else -> throw IllegalArgumentException("Cannot convert string to ${clazz.simpleName}")
    }
