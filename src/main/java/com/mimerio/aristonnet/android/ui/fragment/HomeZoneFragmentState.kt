/*
 * Open, subclassable holder of mutable state in which every field starts as false, zero or null.
 */
package com.mimerio.aristonnet.android.ui.fragment

open class HomeZoneFragmentState {
    var runOnce = false
    var unavailableForReview = false
    /**
     * Stays null until a center point is assigned, so readers must handle null.
     */
    var serializableViewCenter: SerializablePointF? = null
    var maxRadAvailable = 0.0
    var maxShadowRadAvailable = 0.0

    var centerOffsetAxeY = 0f
    var handlerRad = 0.0
}
