package com.mimerio.aristonnet.presentation.weekly_prog_view_model

class Timebar {

    var quotas: List<Quota>? = null

    constructor()

    /**
     * toList() builds a new list, so later changes to the passed iterable do not affect this
     * timebar.
     */
    constructor(quotas: Iterable<Quota>) : this() {
        this.quotas = quotas.toList()
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            // if both reference the same instance return true
            return true
        }
        if(other !is Timebar) {
            // if is not a Timebar class return false
            // NOTE: This check is included the case Obj is null
            return false
        }

        // zip stops at the shorter list, so without this size check a timebar would equal any
        // longer one it is a prefix of. It also rejects a null list compared with a non-null one.
        if(this.quotas?.size != other.quotas?.size) {
            // if the two Timebar have different number of quotas return false
            return false
        }

        this.quotas?.let {
            // Cast: if not null, for sure the other.quotas is not null too
            return it.zip(other.quotas!!).all { (thisQuota, otherQuota) ->
                // Check that every quota of this is the same of the corresponding other quota
                // check is done by Quota::equals
                thisQuota == otherQuota
            }
        }

        // if quotas are null return false
        return false
    }

    /**
     * Order matters, as in equals. Each quota hash is folded as acc * 31 + hash from 17, e.g. one
     * quota hashing to 5 gives 532. An empty list gives 17, a null list gives 0, and overflow
     * wraps.
     */
    override fun hashCode(): Int {
        // Compute the hash code for the quotas list if it's not null
        return quotas?.fold(17) { acc, quota -> acc * 31 + quota.hashCode() } ?: 0
    }

    operator fun plus(other: Timebar) : Boolean{
        // public operator fun plus (add), that for our purposes is the same of equals()
        return this == other
    }

    operator fun minus(other: Timebar) : Boolean{
        // public operator fun minus (subtract), that for our purposes is the opposite of equals()
        return this != other
    }

    /**
     * Null quotas yield a timebar with an empty list, not a null one.
     */
    fun changeTemperature(comfortTemp : Double, reducedTemp : Double) : Timebar {
        // create an empty mutable list to store the new Quota(s)
        val modifiedTimebarQuotas = mutableListOf<Quota>()

        // for every quota in this timebar
        this.quotas?.forEach { quota ->
            // add to the new timebar a modified Quota (obtained by Quota::changeTemperature())
            modifiedTimebarQuotas.add(quota.changeTemperature(comfortTemp, reducedTemp))
        }

        // return a new Time-bar built with the list of modified Quota
        return Timebar(modifiedTimebarQuotas)

    }

}
