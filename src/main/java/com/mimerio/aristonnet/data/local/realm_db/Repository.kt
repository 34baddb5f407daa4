/*
 * Joins RepositoryBase's Realm storage and listener notifications to the IRepository contract
 * without adding members.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.IRepository
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

open class Repository<T>(clazz: KClass<T>) : RepositoryBase<T>(clazz), IRepository<T>
        where T : RealmObject, T : IEntity {
}
