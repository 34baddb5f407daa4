/*
 * Pairs a Double emission constant with an Int date for kotlinx serialization.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

/**
 * Serialized keys match the property names exactly, including the underscore.
 */
@Serializable
data class Default(val emission_constant : Double, val date: Int)
