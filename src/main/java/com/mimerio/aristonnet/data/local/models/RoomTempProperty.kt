/*
 * Property reference for the Double field ZoneData.roomTemp, casting the untyped receiver to
 * ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object RoomTempProperty : MutablePropertyReference1Impl(ZoneData::class.java, "roomTemp", "getRoomTemp()D", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).roomTemp
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).roomTemp = (value as Number).toDouble()
  }
}
