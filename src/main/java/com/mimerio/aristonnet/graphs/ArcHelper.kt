/*
 * Registers an undirected connection as two directed arcs, each with its own conversion function.
 */
package com.mimerio.aristonnet.graphs

object ArcHelper {
    fun <TNode, TValue> MutableList<Arc<TNode, TValue>>.addArc(
        fromNode: TNode,
        toNode: TNode,
        func: ((TValue) -> TValue),
        reverseFunc: ((TValue) -> TValue)
    ): MutableList<Arc<TNode, TValue>> {
        val arc = Arc(fromNode, toNode, func)
        this.add(arc)
        // The reverse arc carries reverseFunc, so addArc(A, B, f, g) adds A -> B with f and B -> A
        // with g, and returns the list for chaining.
        this.add(arc.reverse(reverseFunc))
        return this
    }
}
