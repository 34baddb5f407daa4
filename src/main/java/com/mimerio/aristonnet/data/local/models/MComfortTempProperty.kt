package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to ZoneData.mComfortTemp; set stores the String as given, without validation.
 */
object MComfortTempProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mComfortTemp", "getMComfortTemp()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mComfortTemp
  }

  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mComfortTemp = value as String
  }
}
