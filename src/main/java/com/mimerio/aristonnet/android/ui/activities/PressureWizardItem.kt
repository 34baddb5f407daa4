/*
 * Holds the text, icon id and button settings for one wizard page.
 */
package com.mimerio.aristonnet.android.ui.activities

class PressureWizardItem(
    var title: String,
    var subtitle: String,
    var iconDesignerId: Int,
    var buttonNext: String,
    var buttonBack: String,
    var withOneButton: Boolean) {

}
