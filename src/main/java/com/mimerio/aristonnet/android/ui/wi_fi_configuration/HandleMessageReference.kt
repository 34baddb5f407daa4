/*
 * Wraps WifiConfigWizardActivity.handleMessage for one activity as a function value that takes a
 * Message.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import android.os.Message
import kotlin.jvm.internal.FunctionReferenceImpl

internal class HandleMessageReference(
    private val activityRef: WifiConfigWizardActivity
) : FunctionReferenceImpl(
    1,
    activityRef,
    WifiConfigWizardActivity::class.java,
    "handleMessage",
    "handleMessage(Landroid/os/Message;)V",
    0
), (Message) -> Any? {
    /**
     * The Message is passed straight to the held activity, and the Unit result satisfies Any?.
     */
    override fun invoke(mesage: Message) {
        activityRef.handleMessage(mesage)
    }
}
