/*
 * Exception whose message puts a fixed explanation before the rejected time pattern text.
 */
package com.mimerio.aristonnet.exceptions

class IllegalTimePattern(msg: String) : Exception("Illegal pattern Exception. Cannot use pattern: $msg")
