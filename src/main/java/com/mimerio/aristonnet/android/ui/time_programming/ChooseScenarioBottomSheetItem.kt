/*
 * Holds one scenario row: its title, selection and custom flags, and its confirm and delete
 * callbacks.
 */
package com.mimerio.aristonnet.android.ui.time_programming

class ChooseScenarioBottomSheetItem (
    val title: String,
    val actionOnConfirm: () -> Unit,
    var isSelected: Boolean,
    var isCustomScenario: Boolean,
    val actionOnDelete : () -> Unit
)
