/*
 * Stores, reads and deletes Realm objects of one class, matched by their key field, through the
 * shared RealmDB.realm instance, and tells registered listeners about each change. Writes run
 * inside writeBlocking, and reads return detached copies made by copyFromRealm rather than live
 * objects. After a write, the matching notify method walks a snapshot of the listener list. That
 * list lives in the companion object, so every repository instance shares it, whatever its entity
 * type.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.IRepositoryBase
import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.LoggerUtils
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmObject
import java.util.ConcurrentModificationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class RepositoryBase<T>(private val clazz: KClass<T>) : KoinComponent, IRepositoryBase<T>, IDatastore
        where T : RealmObject, T : IEntity {

    // Resolved lazily from Koin on first access.
    protected val database: IRealmDatabase by inject()
    // Monitor for notifyEntityChanged; each instance has its own, so it does not order
    // notifications across repositories.
    private val locker = Any()

    // Counts rows with this key before writing, because UpdatePolicy.ALL both inserts and
    // overwrites: a count of 0 leads to notifyEntityAdded, and a count of 1 leads to
    // notifyEntityChanged. A null entity is ignored.
    override fun addOrUpdate(entity: T?) {
        if (entity != null) {
            val isNewItem = RealmDB.realm.query(clazz, "key == $0", entity.key).count().find() == 0L
            RealmDB.realm.writeBlocking {
                copyToRealm(entity, UpdatePolicy.ALL)
            }

            if (isNewItem)
                notifyEntityAdded(entity)
            else
                notifyEntityChanged(entity)
        }
    }
    // Deletes only the first row whose key matches. notifyEntityRemoved runs inside the write
    // block even when nothing matched, after a warning. Exceptions are logged and swallowed, so
    // the caller sees no failure.
    override fun remove(entity: T) {
        RealmDB.realm.writeBlocking {
            try {
                val found = query(clazz, "key == $0", entity.key).find()
                if (found.isNotEmpty()) {
                    delete(found.first())
                } else {
                    LoggerUtils.warning("REALM", "No matching entity found for key: ${entity.key}")
                }
                notifyEntityRemoved(entity)
            } catch (ex: Exception) {
                LoggerUtils.error("REALM", "REMOVE failed: $entity -- message: ${ex.message}")
            }
        }
    }

    // With UpdatePolicy.ERROR, copyToRealm fails rather than overwriting an existing primary key.
    // That failure is not caught here, so it reaches the caller and no listener is notified.
    override fun add(entity: T?) {
        if (entity != null) {
            RealmDB.realm.writeBlocking {
                copyToRealm(entity, UpdatePolicy.ERROR)
            }
            notifyEntityAdded(entity)
        }
    }

    // Reports a change even when the entity was new and got inserted.
    override fun update(entity: T?) {
        if (entity != null) {
            RealmDB.realm.writeBlocking {
                copyToRealm(entity, UpdatePolicy.ALL)
            }
            notifyEntityChanged(entity)
        }
    }

    // first() throws when no row has this key, and the catch turns that into a log entry. The row
    // is copied before delete so that listeners receive a readable detached object.
    override fun remove(id: Any) {
        RealmDB.realm.writeBlocking {
            try {
                val possibleItem = query(clazz, "key == $0", id).find()
                var item = possibleItem.first()
                val removedItem = copyFromRealm(item)
                delete(item)
                notifyEntityRemoved(removedItem)
            } catch (ex: Exception) {
                LoggerUtils.error("REALM", "REMOVE with id failed: $id -- message: ${ex.message}")
            }
        }
    }
    override fun count(): Long {
        return RealmDB.realm.query(clazz).count().find()
    }

    // Copies all rows before deleting them in one call, then notifies once per copy: three stored
    // rows give three onEntityRemoved calls.
    override fun removeAll() {
        RealmDB.realm.writeBlocking {
            try {
                val itemsCursor = query(clazz).find()
                val removedItems = copyFromRealm(itemsCursor)
                delete(itemsCursor)
                removedItems.forEach {
                    notifyEntityRemoved(it)
                }

            } catch (ex: Exception) {

                LoggerUtils.error("REALM", "REMOVE_ALL failed: ${ex.message}")
            }
        }
    }

    override fun getEntityType() : String {
        return clazz.simpleName ?: String()
    }

    // An empty result becomes emptyList().
    override fun getAll(): List<T> {
        val itemsCursor = RealmDB.realm.query(clazz).find()
        val items = RealmDB.realm.copyFromRealm(itemsCursor)
        return if (items.isEmpty()) emptyList() else items
    }

    // Returns null both when no row has the key and when the query throws.
    override fun get(key: String): T? {
        try {
            val itemCursor = RealmDB.realm.query(clazz, "key == $0", key).find().firstOrNull()
                ?: return null

            return RealmDB.realm.copyFromRealm(itemCursor)
        } catch (ex: Exception) {
            LoggerUtils.error("REALM", "GET_BY_ID_Exception: ${ex.message}")
            return null
        }
    }

    // Its own type parameter shadows the class's T, so it can log objects of any Realm class, not
    // just this repository's.
    fun <T : RealmObject> queryAllData(clazz: KClass<T>) {
        val allData = RealmDB.realm.query(clazz)
            .find()
        allData.forEach {
            LoggerUtils.info("REALM", "QueryAllData :: Data: $it")
        }
    }

    // The predicate runs on live managed objects inside the write transaction. Only
    // NoSuchElementException is caught, so other exceptions propagate out of writeBlocking.
    override fun removeWhere(query: (T) -> Boolean) {
        RealmDB.realm.writeBlocking {
            try {
                val dataCursor = query(clazz).find()
                val itemsToDelete = dataCursor.filter(query)

                itemsToDelete.forEach {
                    val removedItem = copyFromRealm(it)
                    delete(it)
                    notifyEntityRemoved(removedItem)
                }
            } catch (ex: NoSuchElementException) {
                LoggerUtils.error("REALM", "REMOVE_WHERE failed: ${ex.message}")
            }
        }
    }

    // Copies every row, then filters and optionally sorts in memory. It returns null rather than
    // an empty list, so a predicate that matches none of 10 rows gives null.
    override fun where(query: (T) -> Boolean, comparator: Comparator<T>?): List<T>? {
        val dataCursor = RealmDB.realm.query(clazz).find()
        val data = RealmDB.realm.copyFromRealm(dataCursor)

        val filtered = data
            .filter(query)

        val items = if (comparator != null) filtered.sortedWith(comparator) else filtered

        return if (items.isNotEmpty()) items else null
    }

    // Iterates an array snapshot, so listeners added or removed during callbacks do not affect
    // this pass. A ConcurrentModificationException from one listener is logged and the loop
    // continues. Each listener gets onEntityAdded, then onEntityAddedOrUpdated.
    private fun notifyEntityAdded(entity: T) {
        listeners.toTypedArray().forEach {
            try {
                it.onEntityAdded(entity)
                it.onEntityAddedOrUpdated(entity)
            }catch (ex: ConcurrentModificationException){
                LoggerUtils.error("Repository", "Skip current listener because of ConcurrentModificationException" , ex)
            }
        }
    }

    // Unlike the added and removed paths, this pass is wrapped in lock(locker).
    private fun notifyEntityChanged(entity: T) {
        lock(locker) {
            listeners.toTypedArray().forEach {
                try {
                    it.onEntityChanged(entity)
                    it.onEntityAddedOrUpdated(entity)
                }catch (ex: ConcurrentModificationException){
                    LoggerUtils.error("Repository", "Skip current listener because of ConcurrentModificationException" , ex)
                }
            }
        }
    }

    // Sends only onEntityRemoved; there is no combined callback for removals.
    internal fun notifyEntityRemoved(entity: T) {
        listeners.toTypedArray().forEach {
            try {
                it.onEntityRemoved(entity)
            }catch (ex: ConcurrentModificationException){
                LoggerUtils.error("Repository", "Skip current listener because of ConcurrentModificationException" , ex)
            }
        }
    }

    // Duplicates are not checked: a listener added twice is called twice per event, and one remove
    // call drops only one registration.
    override fun addEntityChangeListener(listener: IDatastore.EntityChangeListener) {
        listeners.add(listener)
    }

    override fun removeEntityChangeListener(listener: IDatastore.EntityChangeListener) {
        listeners.remove(listener)
    }

    companion object {
        /**
         * CopyOnWriteArrayList lets listeners be registered or removed while a notification pass
         * is running elsewhere.
         */
        val listeners: MutableList<IDatastore.EntityChangeListener> = CopyOnWriteArrayList()
    }
}
