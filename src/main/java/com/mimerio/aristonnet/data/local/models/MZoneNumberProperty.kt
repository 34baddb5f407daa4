/*
 * Property reference for the Int field ZoneData.mZoneNumber, casting the untyped receiver to
 * ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MZoneNumberProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mZoneNumber", "getMZoneNumber()I", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mZoneNumber
  }

  /**
   * Any Number is narrowed with toInt, so 2.9 becomes 2.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mZoneNumber = (value as Number).toInt()
  }
}
