package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to ZoneData.mVirtComfortTemp; unlike roomTemp, this temperature is stored as a
 * String.
 */
object MVirtComfortTempProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mVirtComfortTemp", "getMVirtComfortTemp()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mVirtComfortTemp
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mVirtComfortTemp = value as String
  }
}
