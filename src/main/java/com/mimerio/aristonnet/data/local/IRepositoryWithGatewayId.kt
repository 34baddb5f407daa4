/*
 * Repository for entities that carry a gateway id. It adds removal by gateway id and a query whose
 * comparator and predicate both default to null.
 */
package com.mimerio.aristonnet.data.local

import io.realm.kotlin.types.RealmObject

interface IRepositoryWithGatewayId<T>: IRepositoryBase<T> where T: RealmObject, T : IEntityWithGatewayId {
    fun removeWhere(gatewayId: String)
    fun where(comparator: Comparator<T>? = null, predicate: ((T) -> Boolean)? = null): List<T>?
}
