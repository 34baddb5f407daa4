/*
 * Exception whose message puts a fixed explanation before the rejected date pattern text.
 */
package com.mimerio.aristonnet.exceptions

class IllegalDatePattern(msg: String) : Exception("Illegal pattern Exception. Cannot use pattern: $msg")
