/*
 * Write-transaction block that deletes every bus error stored for one gateway.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.BusError
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.query.RealmQuery

internal class BusErrorRealmRemoveWhere(private val gatewayId: String) : (MutableRealm) -> Unit {
    override fun invoke(writeBlocking: MutableRealm) {
        // The query runs on the shared realm rather than the write transaction. Each hit is
        // resolved with findLatest first, and null results are skipped.
        val query: RealmQuery<BusError> = RealmDB.realm.query(BusError::class, "mGatewayId == $0", gatewayId)

        query.find().forEach {
            writeBlocking.findLatest(it)?.let { latest -> writeBlocking.delete(latest) }
        }
    }
}
