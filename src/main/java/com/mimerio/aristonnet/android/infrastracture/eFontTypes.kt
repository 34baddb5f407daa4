/*
 * Lists two font weights, regular and bold, as enum constants.
 */
package com.mimerio.aristonnet.android.infrastracture

enum class eFontTypes {
    Regular,
    Bold
}
