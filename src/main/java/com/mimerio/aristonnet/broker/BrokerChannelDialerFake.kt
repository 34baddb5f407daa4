/*
 * Implements the dialer contract with no real connection: connect and disconnect each start an
 * empty async job on the default dispatcher.
 */
package com.mimerio.aristonnet.broker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class BrokerChannelDialerFake : IBrokerChannelDialer {
  override fun connectAsync(): Deferred<Unit> {
    return CoroutineScope(Dispatchers.Default).async {
    }
  }

  override fun disconnectAsync(): Deferred<Unit> {
    return CoroutineScope(Dispatchers.Default).async {
    }
  }

  /**
   * Never reports paused.
   */
  override val pause: Boolean
    get() {
      return false
    }
}
