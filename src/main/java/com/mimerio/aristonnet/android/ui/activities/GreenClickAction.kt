/*
 * Runs the lambda supplied at construction each time this click action is invoked.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class GreenClickAction(
    private val action: () -> Unit

    ) {
    operator fun invoke() {
        action()
    }

}
