package com.mimerio.aristonnet.android.ui.fragment

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in a given double value and update program texts.
 *
 * @param value The value that triggered the change. Note: The actual value is not used in the function.
 *
 * This function is called when the value changes and is responsible for updating the program texts in the UI.
 */
fun BsbHomeZoneFragment.onValueChangedUpdateProgramTexts(value: Double) {
    // Invoke the updateProgramTexts function from the fragment, without using the received 'value'
    // This function will refresh or update the UI texts related to the program.
    updateProgramTexts()
}
