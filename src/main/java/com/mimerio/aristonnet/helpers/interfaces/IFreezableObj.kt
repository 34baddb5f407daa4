/*
 * Objects expose a frozen flag and a freeze call returning IFreezableObj.
 */
package com.mimerio.aristonnet.helpers.interfaces

interface IFreezableObj {
    val isFrozen : Boolean
    fun freeze() : IFreezableObj
}
