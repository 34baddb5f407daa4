/*
 * Geographic entry identified by a numeric id, exposed as a decimal string for IGeonameItem, so
 * 42L gives "42". Equality and hash use the id only, and the companion supplies an undefined
 * sentinel.
 */
package com.mimerio.aristonnet.geonames

class GeonamesItem() : IGeonameItem {

    private var mId = 0L
    private var mName: String? = null
    private var mHasChildren = false

    companion object {
        /**
         * Any item with id -1 equals the sentinel from undefined(), whatever its name.
         */
        const val undefinedId = -1L
        const val undefinedName = "__UNDEFINED__"
        fun undefined(): GeonamesItem {
            return GeonamesItem(undefinedId, undefinedName, false)
        }
    }

    override val id: String
        get() {
            return longId.toString()
        }

    val longId: Long
        get() = mId

    override var name: String?
        get() {
            return mName
        }
        set(value) {
            mName = value
        }

    constructor(id: Long, name: String, hasChildren: Boolean) : this() {
        mId = id
        mName = name
        mHasChildren = hasChildren
    }

    override fun toString(): String {
        // A null name prints as an empty string rather than "null".
        return name ?: ""
    }

    override fun equals(other: Any?): Boolean {
        val item: GeonamesItem? = if (other is GeonamesItem) other else null
        if (item == null) {
            return false
        }
        return mId == item.mId
    }

    override fun hashCode(): Int {
        return mId.hashCode()
    }

    val hasChildren: Boolean
        get() {
            return mHasChildren
        }
}
