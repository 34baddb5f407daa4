/*
 * Gives reflection code read and write access to WhePlant.notifyOnCondensateTankFull, a primitive
 * boolean per the getter signature ending in Z.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WhePlantNotifyOnCondensateTankFullProperty : MutablePropertyReference1Impl(WhePlant::class.java, "notifyOnCondensateTankFull", "getNotifyOnCondensateTankFull()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as WhePlant).notifyOnCondensateTankFull
    }

    /**
     * The Boolean cast rejects null and strings such as "true", so only real Boolean values are
     * stored.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as WhePlant).notifyOnCondensateTankFull = value as Boolean
    }
}
