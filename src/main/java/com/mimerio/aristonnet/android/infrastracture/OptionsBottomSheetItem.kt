/*
 * Holds one option's icons, texts, confirm action, and mutable selected and clickable flags.
 */
package com.mimerio.aristonnet.android.infrastracture

class OptionsBottomSheetItem(
    val imageId: Int,
    val imageSelectedId: Int,
    val title: String,
    val description: String,
    val actionOnConfirm: () -> Unit,
    var isSelected: Boolean = false,
    var isClickable: Boolean = true
)
