/*
 * Generic repository contract over Realm objects that implement IEntity. It covers adding,
 * updating, and add-or-update, plus removal by entity, by id, by predicate, or of everything. It
 * also gives counting, lookup by string key, and filtered queries that can be sorted.
 */
package com.mimerio.aristonnet.data.local

import io.realm.kotlin.types.RealmObject

interface IRepositoryBase<TEntity> where TEntity : RealmObject, TEntity : IEntity {

    fun getEntityType(): String

    fun add(entity: TEntity?)

    fun update(entity: TEntity?)

    fun addOrUpdate(entity: TEntity?)

    fun remove(entity: TEntity)

    fun remove(id: Any)

    fun removeAll()

    fun removeWhere(query: (TEntity) -> Boolean)

    fun count(): Long

    operator fun get(key: String): TEntity?

    fun getAll(): List<TEntity>

    /**
     * The comparator may be null. The query gets each entity as its argument.
     */
    fun where(query: (TEntity) -> Boolean, comparator: Comparator<TEntity>?): List<TEntity>?
}
