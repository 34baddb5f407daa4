package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to ZoneData.mLastUpdate, typed String? as the descriptor shows; no parsing happens
 * here.
 */
object MLastUpdateProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mLastUpdate", "getMLastUpdate()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mLastUpdate
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mLastUpdate = value as String?
  }
}
