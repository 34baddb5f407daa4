package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The signature names String rather than Double; the setter's cast rejects null.
 */
internal object KeyReference : MutablePropertyReference1Impl(VmcSynoptic::class.java, "key", "getKey()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as VmcSynoptic).key
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as VmcSynoptic).key = value as String
    }
}
