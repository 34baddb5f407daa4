/*
 * Serializable abstract root type for the message bodies that envelopes carry.
 */
package com.mimerio.aristonnet.messaging

import kotlinx.serialization.Serializable

@Serializable
abstract class MessageBase
