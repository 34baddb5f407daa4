/*
 * Property reference for the Boolean field ZoneData.pilotOn, casting the untyped receiver to
 * ZoneData.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

object PilotOnProperty : MutablePropertyReference1Impl(ZoneData::class.java, "pilotOn", "getPilotOn()Z", 0) {
  override fun get(thisRef: Any?): Any? {
    return (thisRef as ZoneData).pilotOn
  }

  /**
   * A null value fails the Boolean cast and throws.
   */
  override fun set(thisRef: Any?, value: Any?) {
    (thisRef as ZoneData).pilotOn = value as Boolean
  }
}
