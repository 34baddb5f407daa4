/*
 * Contract for connecting and disconnecting asynchronously, plus a pause flag.
 */
package com.mimerio.aristonnet.broker

import kotlinx.coroutines.Deferred

interface IBrokerChannelDialer {
  fun connectAsync(): Deferred<Unit>
  fun disconnectAsync(): Deferred<Unit>

  val pause: Boolean
}
