/*
 * Reflective get and set access to WhePlant.location, typed as the Location model class in this
 * package, per its getter signature.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantLocationProperty : MutablePropertyReference1Impl(WhePlant::class.java, "location", "getLocation()Lcom/mimerio/aristonnet/data/local/models/Location;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).location
    }

    /**
     * The Location reference in value is assigned as is, and null fails the non-null cast.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).location = value as Location
    }
}
