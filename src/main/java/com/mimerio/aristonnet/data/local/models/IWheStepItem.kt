/*
 * Describes a point by mutable x and y coordinates, tagged with an eFuncStepType.
 */
package com.mimerio.aristonnet.data.local.models

interface IWheStepItem {
    var x: Double
    var y: Double
    var type: eFuncStepType
}
