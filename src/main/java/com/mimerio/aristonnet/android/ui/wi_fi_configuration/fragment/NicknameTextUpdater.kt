/*
 * Collects nullable nickname values, shows each one in the fragment's txtNickname field, then
 * copies the field's resulting text into the model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper
import kotlinx.coroutines.flow.FlowCollector

internal class NicknameTextUpdater(private val fragment : EnterPlantDataStepFragment)
    : FlowCollector<String?>
{
    override suspend fun emit(value: String?) {
        ViewHelper.run { fragment.txtNickname.updateText(value) }
        // The model is set from the field's text rather than from the emitted value, so afterwards
        // both hold the same string.
        fragment.model.nickname.value =
            fragment.txtNickname.text.toString()
    }
}
