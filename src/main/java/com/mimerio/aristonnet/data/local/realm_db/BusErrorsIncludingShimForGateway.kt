/*
 * Loads every bus error with no shim exclusion and returns those for one gateway, or null when
 * there are none.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.BusError
import io.realm.kotlin.ext.copyFromRealm

internal class BusErrorsIncludingShimForGateway(
    private val gatewayId: String
) : () -> List<BusError>? {
    override fun invoke(): List<BusError>? {
        val realm = RealmDB.realm
        val result = realm.query(BusError::class,"TRUEPREDICATE")
            .find()
            .copyFromRealm()

        val gwErrors = result.filter { it.gatewayId == gatewayId }
        return gwErrors.ifEmpty { null }
    }
}
