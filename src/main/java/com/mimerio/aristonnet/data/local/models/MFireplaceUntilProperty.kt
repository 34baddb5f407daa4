/*
 * Property reference for the nullable String field ZoneData.mFireplaceUntil, casting the untyped
 * receiver to ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MFireplaceUntilProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mFireplaceUntil", "getMFireplaceUntil()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mFireplaceUntil
  }

  /**
   * The String? cast stores null as given, unlike the set of mEconomyTemp.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mFireplaceUntil = value as String?
  }
}
