/*
 * Turns a possibly null GeonamesItem into a new GeonameDto by copying its id, child flag and name;
 * a null item gives a placeholder with id -1 and a fixed name.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.data.remote.dto.GeonameDto
import com.mimerio.aristonnet.geonames.GeonamesItem

object GeonameItemHelper {
    fun toDto (geonamesItem: GeonamesItem?): GeonameDto {
        if (geonamesItem == null) {
            return GeonameDto().also {
                it.id = -1
                it.name = "__UNDEFINED__"
            }
        }
        return GeonameDto().also {
            it.id = geonamesItem.id.toLong()
            it.hasChildren = geonamesItem.hasChildren
            // A missing name becomes an empty string, so this branch never leaves the DTO name
            // null.
            it.name = geonamesItem.name ?: ""
        }
    }
}
