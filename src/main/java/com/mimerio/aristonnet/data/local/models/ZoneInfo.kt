/*
 * Holds a zone number and name for IZone; the name is never null, because null or empty input
 * becomes an empty string.
 */
package com.mimerio.aristonnet.data.local.models

/**
 * Minimal Zone representation
 */
class ZoneInfo() : IZone {
    override var zoneNumber: Int = 0
    override var name: String = ""

    constructor(zoneNumber: Int, name: String?) : this() {
        this.zoneNumber = zoneNumber
        this.name = name ?: ""
    }

    companion object {

        /**
         * Copies only zoneNumber and name from the Zone, and nothing else.
         */
        fun newInstance(zone: Zone) =
            ZoneInfo(
                zoneNumber = zone.zoneNumber,
                name = zone.name.takeIf { !it.isNullOrEmpty() }
            )

        fun newInstance(zoneNumber: Int, zoneName: String?) =
            ZoneInfo(
                zoneNumber = zoneNumber,
                name = zoneName.takeIf { !it.isNullOrEmpty() }
            )
    }
}
