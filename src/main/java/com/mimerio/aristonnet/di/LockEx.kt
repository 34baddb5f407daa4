package com.mimerio.aristonnet.di

/**
 * Receiver form of lock: value.lock { ... } runs function holding the lock of value.
 */
fun <T> Any.lock(function: () -> T): T = lock(this, function)
