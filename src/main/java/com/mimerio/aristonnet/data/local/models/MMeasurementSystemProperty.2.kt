package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to ZoneData.mMeasurementSystem; set accepts null, but any non-String value throws
 * ClassCastException.
 */
object MMeasurementSystemProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mMeasurementSystem", "getMMeasurementSystem()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mMeasurementSystem
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mMeasurementSystem = value as String?
  }
}
