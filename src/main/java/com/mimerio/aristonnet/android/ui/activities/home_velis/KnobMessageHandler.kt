/*
 * Function object that passes each Message to the knob, usable wherever a (Message) -> Unit is
 * expected.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.os.Message

/**
 * Handler for message - Message
 */
internal class KnobMessageHandler(private val knob: HomeVelisKnob) : (Message) -> Unit {
    override fun invoke(msg: Message) {
        knob.onMessageReceived(msg)
    }
}
