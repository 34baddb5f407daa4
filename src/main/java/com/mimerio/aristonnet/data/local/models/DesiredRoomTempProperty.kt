/*
 * Property reference for ZoneData.desiredRoomTemp; both accessors cast the untyped receiver to
 * ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object DesiredRoomTempProperty : MutablePropertyReference1Impl(ZoneData::class.java, "desiredRoomTemp", "getDesiredRoomTemp()D", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).desiredRoomTemp
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).desiredRoomTemp = (value as Number).toDouble()
  }
}
