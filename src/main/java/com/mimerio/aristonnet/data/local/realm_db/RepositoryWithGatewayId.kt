/*
 * Realm repository for entities that carry a gateway id. It adds in-memory filtering and sorting,
 * plus bulk deletion by gateway id, to RepositoryBase. `where` loads every stored record of the
 * class as detached copies and then applies the optional predicate and comparator. `removeWhere`
 * deletes matching records inside one blocking write transaction and reports each one through
 * notifyEntityRemoved.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.helpers.LoggerUtils
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

open class RepositoryWithGatewayId<T> (private val clazz: KClass<T>) : RepositoryBase<T>(clazz), IRepositoryWithGatewayId<T>
        where T: RealmObject
            , T: IEntityWithGatewayId {

    override fun where(comparator: Comparator<T>?, predicate: ((T) -> Boolean)?): List<T>? {
        // The whole table is read and copied out of Realm before any filtering, so every record is
        // loaded whatever the predicate.
        var list: List<T> = RealmDB.realm.copyFromRealm(RealmDB.realm.query(clazz).find())

        if (predicate != null && comparator != null) {
            // Filtering runs before sorting, so only the matching records are ordered.
            list = list.filter(predicate).sortedWith(comparator)
        }
        else if (predicate != null) {
            list = list.filter(predicate)
        }
        else if (comparator != null) {
            list = list.sortedWith(comparator)
        }

        // Callers get null instead of an empty list, both when the table is empty and when nothing
        // matches.
        return if (list.isEmpty()) null else list
    }

    @Suppress("TooGenericExceptionCaught")
    override fun removeWhere(gatewayId: String) {
        RealmDB.realm.writeBlocking {
            try {
                query(clazz).find()
                    .filter { item -> item.gatewayId == gatewayId }
                    .forEach { q ->
                        val removed = copyFromRealm(q)
                        delete(q)
                        notifyEntityRemoved(removed)
                    }
            } catch (e: NoSuchElementException) {
                // Only NoSuchElementException is caught here; any other exception propagates out
                // of writeBlocking.
                LoggerUtils.error("REALM", "REMOVE_WHERE failed: ${e.message}")
            }
        }
    }
}
