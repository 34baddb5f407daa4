/*
 * Serializable daily plan holding an id, name, default temperature, optional slices and a now
 * string; clone copies the scalar fields and clones each slice.
 */
package com.mimerio.aristonnet.core_portable.js_models

import com.mimerio.aristonnet.data.local.IClonable

import kotlinx.serialization.Serializable

@Serializable
class DailyPlanJsModel : IClonable<DailyPlanJsModel> {
    var id:Int = 0;
    var name: String = "";
    var defaultTemp: Double = 0.0
    var slices: List<DailySliceJsModel>? = emptyList();
    var now: String = "";

    override fun clone(): DailyPlanJsModel {
        var cloned : DailyPlanJsModel = DailyPlanJsModel();
        cloned.defaultTemp = defaultTemp;
        cloned.id = id;
        cloned.name = name;
        cloned.now = now;
        // Copied to a local so the nullable var can be smart-cast.
        val slices = this.slices;
        // When slices is null, the clone keeps its default empty list rather than null.
        if (slices != null)
            cloned.slices =   slices.map { it.clone() }.toList();
        return cloned;
    }
}
