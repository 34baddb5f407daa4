/*
 * Repository contract for Realm entities that adds nothing to IRepositoryBase.
 */
package com.mimerio.aristonnet.data.local

import io.realm.kotlin.types.RealmObject

interface IRepository<TEntity> : IRepositoryBase<TEntity> where TEntity : RealmObject, TEntity : IEntity
