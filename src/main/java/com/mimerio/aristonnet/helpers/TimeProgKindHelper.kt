/*
 * Maps a program kind and a zone number to its eProgId, and the zone is ignored for DHW.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgKind

object TimeProgKindHelper
{
    fun toProgId(progKind: eTimeProgKind, zoneNum: Int): eProgId =
        when (progKind)
        {
            eTimeProgKind.Dhw   ->
                eProgId.Dhw

            else                ->
            {
                // For example, cooling in zone 3 gives CoolZn1's ordinal plus 2.
                val id = ((if (progKind == eTimeProgKind.Cool) eProgId.CoolZn1 else eProgId.ChZn1).ordinal) + (zoneNum - 1)
                // first throws NoSuchElementException when no entry has that value.
                eProgId.values().first { it.value == id }
            }
        }
}
