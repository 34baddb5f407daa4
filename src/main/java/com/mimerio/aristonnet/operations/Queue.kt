package com.mimerio.aristonnet.operations

import kotlin.collections.ArrayDeque

/**
 * A first-in, first-out wrapper over ArrayDeque. Iteration runs from the next item to dequeue
 * through to the last one enqueued, without removing anything.
 */
class Queue<T> : Iterable<T> {

    private val elements = ArrayDeque<T>()

    // Aggiungi un elemento alla coda (enqueue)
    fun enqueue(item: T) {
        elements.addLast(item)
    }

    // Rimuovi e restituisci un elemento dalla coda (dequeue)
    fun dequeue(): T {
        // dequeue throws on an empty queue while peek returns null, so check count or peek first.
        if (elements.isEmpty()) {
            throw NoSuchElementException("Queue is empty")
        }
        return elements.removeFirst()
    }

    // Peek: Restituisce il primo elemento della coda senza rimuoverlo
    fun peek(): T? {
        return elements.firstOrNull()
    }

    val count: Int
        get() = elements.size

    // Svuota la coda
    fun clear() {
        elements.clear()
    }

    // Verifica se l'elemento è presente nella coda
    fun contains(item: T) : Boolean {
        return elements.contains(item)
    }

    // Implementazione dell'iteratore (per l'uso nei cicli for)
    override fun iterator(): Iterator<T> {
        return elements.iterator()
    }
}
