/*
 * Holds a mutable pair of float coordinates, both zero by default.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * As a data class, equality and copy work on x and y.
 */
data class SerializablePointF(
    var x: Float = 0f,
    var y: Float = 0f
)
