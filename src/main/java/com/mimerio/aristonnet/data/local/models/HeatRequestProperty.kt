/*
 * Property reference for ZoneData.heatRequest, casting the untyped receiver to ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object HeatRequestProperty : MutablePropertyReference1Impl(ZoneData::class.java, "heatRequest", "getHeatRequest()Z", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).heatRequest
  }

  /**
   * A null or non-Boolean value fails the cast and throws.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).heatRequest = value as Boolean
  }
}
