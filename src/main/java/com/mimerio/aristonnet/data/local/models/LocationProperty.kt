/*
 * Mutable property reference for Plant's location, whose value is a Location object, where most of
 * its sibling references hold Strings.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LocationProperty
    : MutablePropertyReference1Impl(Plant::class.java, "location", "getLocation()Lcom/mimerio/aristonnet/data/local/models/Location;", 0) {

    override fun get(receiver: Any?): Any? = (receiver as Plant).location

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Plant).location = value as Location
    }
}
