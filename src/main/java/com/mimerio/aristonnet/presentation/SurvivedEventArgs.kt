/*
 * An immutable pair of a generic key and its associated event.
 */
package com.mimerio.aristonnet.presentation

class SurvivedEventArgs<TKey, TEvent>(
  val key: TKey,
  val event: TEvent,
)
