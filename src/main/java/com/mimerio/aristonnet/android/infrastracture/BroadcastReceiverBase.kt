/*
 * Base for broadcast receivers that can obtain dependencies from Koin.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.BroadcastReceiver
import org.koin.core.component.KoinComponent

abstract class BroadcastReceiverBase: BroadcastReceiver(), KoinComponent
