/*
 * A bottom-sheet option: id, display text, confirm callback and selection flag.
 */
package com.mimerio.aristonnet.android.infrastracture

class ValuesBottomSheetItem(
    val id: Int,
    val value: String,
    val onConfirm: (id: Int) -> Unit,
    val accessibilityPrefix: String = "",
    var isSelected: Boolean = false)
