/*
 * Wraps the fragment as a plain function so that each incoming Message goes straight to its
 * onMessageReceived.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Message

internal class MapsFragmentMessageHandler(
    private val fragment: MapsFragment
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        fragment.onMessageReceived(message)
    }
}
