/*
 * Reads and deletes a gateway's stored bus errors through the shared gateway repository. It hands
 * the filtering, sorting and deletion to small helper objects.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBusErrorRealm

class BusErrorRealm : RepositoryWithGatewayId<BusError>(BusError::class), IBusErrorRealm {
    /**
     * Errors of the gateway without the shim: blocking first, then by priority, then by time.
     */
    override fun where(gatewayId: String) =
        super.where(
            BusErrorTimestampThenComparator(BusErrorBlockingThenPriorityComparator(BusErrorBlockingDescendingComparator())),
            BusErrorGatewayNonShimFilter(gatewayId)
        )

    /**
     * Unlike where, the result includes the shim entries; the helper is built and invoked at once.
     */
    override fun whereIncludingShim(gatewayId: String) = BusErrorsIncludingShimForGateway(gatewayId)()

    override fun removeWhere(gatewayId: String) {
        // writeBlocking runs the removal in one Realm write transaction and returns only after it
        // is committed.
        RealmDB.realm.writeBlocking(BusErrorRealmRemoveWhere(gatewayId))
    }
}
