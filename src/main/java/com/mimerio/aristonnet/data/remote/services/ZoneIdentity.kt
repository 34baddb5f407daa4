/*
 * Zone function that returns the same Iterable instance it receives.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.Zone

private object ZoneIdentity : (Iterable<Zone>) -> Iterable<Zone> {
    override fun invoke(zones: Iterable<Zone>) = zones
}
