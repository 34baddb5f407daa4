package com.mimerio.aristonnet.data.local

/**
 * Lets callers register and unregister listeners. The nested interface gives the callbacks for
 * entities that are changed, added, removed, or added or updated.
 */
interface IDatastore {
    /**
     * Listener to change in datastore
     */
    interface EntityChangeListener {

        fun onEntityChanged(entity: IEntity)

        fun onEntityAdded(entity: IEntity)

        fun onEntityRemoved(entity: IEntity)

        fun onEntityAddedOrUpdated(entity: IEntity)

    }
    fun addEntityChangeListener(listener: EntityChangeListener)

    fun removeEntityChangeListener(listener: EntityChangeListener)

}
