/*
 * One slice of a daily plan: its start time as text and its temperature, and clone copies both
 * fields into a new instance.
 */
package com.mimerio.aristonnet.core_portable.js_models

import com.mimerio.aristonnet.data.local.IClonable

import kotlinx.serialization.Serializable

@Serializable
class DailySliceJsModel : IClonable<DailySliceJsModel> {
    var from: String = ""
    var temp: Double = 0.0

    override fun clone() =
        DailySliceJsModel().also {
            it.from = from
            it.temp = temp
        }
}
