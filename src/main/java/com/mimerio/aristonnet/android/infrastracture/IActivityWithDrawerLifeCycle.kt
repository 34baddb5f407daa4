/*
 * Contract with a single callback, beforeLeaving, for activities that have a drawer lifecycle.
 */
package com.mimerio.aristonnet.android.infrastracture

interface IActivityWithDrawerLifeCycle {
    fun beforeLeaving();
}
