/*
 * Property reference for the String field ZoneData.mEconomyTemp, casting the untyped receiver to
 * ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MEconomyTempProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mEconomyTemp", "getMEconomyTemp()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mEconomyTemp
  }

  /**
   * A null value throws at the non-null String cast.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mEconomyTemp = value as String
  }
}
