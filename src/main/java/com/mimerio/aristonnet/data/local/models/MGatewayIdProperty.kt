/*
 * Property reference for the String field ZoneData.mGatewayId, casting the untyped receiver to
 * ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object MGatewayIdProperty : MutablePropertyReference1Impl(ZoneData::class.java, "mGatewayId", "getMGatewayId()Ljava/lang/String;", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).mGatewayId
  }

  /**
   * A null value throws at the non-null String cast.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).mGatewayId = value as String
  }
}
