/*
 * Classifies time program ids into DHW, cooling and heating kinds and converts between paired
 * heating and cooling programs and zone numbers. toKind checks DHW first, then cooling, and treats
 * every other id, including Extra and Invalid, as heating; analyticsEventSuffix builds on it. The
 * heating and cooling sets pair ChZn1 to ChZn6 with CoolZn1 to CoolZn6 and Extra1 with Extra2.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgKind

object ProgIdHelper {

    fun analyticsEventSuffix(progId: eProgId): String {
        return when (toKind(progId)) {
            eTimeProgKind.Cool -> "cooling"
            eTimeProgKind.Ch -> "heating"
            eTimeProgKind.Dhw -> ""
        }
    }

    fun toKind(progId: eProgId): eTimeProgKind {
        return when {
            isDhwProg(progId) -> eTimeProgKind.Dhw
            isCoolingProg(progId) -> eTimeProgKind.Cool
            else -> eTimeProgKind.Ch
        }
    }

    fun isDhwProg(progId: eProgId): Boolean {
        return progId == eProgId.Dhw
    }

    fun isZcwProg(progId: eProgId): Boolean {
        return progId == eProgId.Extra
    }

    fun isBufferProg(progId: eProgId): Boolean {
        return progId == eProgId.Extra1 || progId == eProgId.Extra2
    }

    fun isCoolingProg(progId: eProgId): Boolean {
        return when (progId) {
            eProgId.CoolZn1,
            eProgId.CoolZn2,
            eProgId.CoolZn3,
            eProgId.CoolZn4,
            eProgId.CoolZn5,
            eProgId.CoolZn6,
            eProgId.Extra2 -> true

            else -> false
        }
    }

    fun isHeatingProg(progId: eProgId): Boolean {
        return when (progId) {
            eProgId.ChZn1,
            eProgId.ChZn2,
            eProgId.ChZn3,
            eProgId.ChZn4,
            eProgId.ChZn5,
            eProgId.ChZn6,
            eProgId.Extra1 -> true

            else -> false
        }
    }

    fun toCoolingProg(progId: eProgId): eProgId {

        // Ids outside the heating set, cooling ones included, come back unchanged; the else branch
        // below only completes the when, since every heating id has its own case.
        if (!isHeatingProg(progId)) return progId

        return when (progId) {
            eProgId.ChZn1 -> eProgId.CoolZn1
            eProgId.ChZn2 -> eProgId.CoolZn2
            eProgId.ChZn3 -> eProgId.CoolZn3
            eProgId.ChZn4 -> eProgId.CoolZn4
            eProgId.ChZn5 -> eProgId.CoolZn5
            eProgId.ChZn6 -> eProgId.CoolZn6
            eProgId.Extra1 -> eProgId.Extra2
            else -> eProgId.Invalid
        }
    }

    fun toHeatingProg(progId: eProgId): eProgId {

        if (!isCoolingProg(progId)) return progId

        // Branches follow the declaration order of eProgId
        return when (progId.ordinal) {
            // Results depend on each cooling program's ordinal, so reordering eProgId's entries
            // changes them, and a cooling program whose ordinal has no branch yields Invalid.
            7 -> eProgId.Extra
            8 -> eProgId.ChZn1
            9 -> eProgId.ChZn2
            10 -> eProgId.ChZn3
            11 -> eProgId.ChZn4
            12 -> eProgId.ChZn5
            13 -> eProgId.ChZn6
            15 -> eProgId.Extra1
            else -> eProgId.Invalid
        }
    }

    /**
     * Gives the 1-based zone of a per-zone heating or cooling program, and null for DHW, the Extra
     * programs and any other id.
     */
    fun zone(progId: eProgId): Int? {
        return when (progId) {
            eProgId.ChZn1, eProgId.CoolZn1 -> 1
            eProgId.ChZn2, eProgId.CoolZn2 -> 2
            eProgId.ChZn3, eProgId.CoolZn3 -> 3
            eProgId.ChZn4, eProgId.CoolZn4 -> 4
            eProgId.ChZn5, eProgId.CoolZn5 -> 5
            eProgId.ChZn6, eProgId.CoolZn6 -> 6

            else -> null
        }
    }
}
