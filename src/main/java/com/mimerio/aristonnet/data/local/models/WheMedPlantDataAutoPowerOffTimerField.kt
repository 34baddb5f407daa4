/*
 * Gives untyped read and write access to WheMedPlantData's nullable autoPowerOffTimer, whose
 * getter signature returns a boxed Integer.
 */
package com.mimerio.aristonnet.data.local.models

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WheMedPlantDataAutoPowerOffTimerField : MutablePropertyReference1Impl(WheMedPlantData::class.java, "autoPowerOffTimer", "getAutoPowerOffTimer()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as WheMedPlantData).autoPowerOffTimer

    /**
     * Null passes the Int? cast and clears the timer, while a Long fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as WheMedPlantData).autoPowerOffTimer = value as Int?
    }
}
