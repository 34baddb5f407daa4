/*
 * Property reference for ZoneData.deroga; get and set cast the untyped receiver to ZoneData before
 * touching the field.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object DerogaProperty : MutablePropertyReference1Impl(ZoneData::class.java, "deroga", "getDeroga()Lcom/mimerio/aristonnet/data/local/models/Deroga;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).deroga
  }

  /**
   * Null is stored as given.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).deroga = value as Deroga?
  }
}
