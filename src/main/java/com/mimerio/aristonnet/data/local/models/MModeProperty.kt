package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to ZoneData.mMode; the mode is kept as a String, not an enum.
 */
object MModeProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mMode", "getMMode()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mMode
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mMode = value as String
  }
}
