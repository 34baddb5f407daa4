package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Same ZoneData.key property as KeyProperty; a write through either is seen by both.
 */
object PrimaryKeyProperty : MutablePropertyReference1Impl(ZoneData::class.java, "key", "getKey()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).key
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).key = value as String?
  }
}
