/*
 * Wraps PathFinder to find routes between nodes and chain the functions on the arcs. compute and
 * getFunc follow the shortest path, while pathExists checks all paths.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.graphs.Arc
import com.mimerio.aristonnet.graphs.PathFinder

object PathHelper {

    fun <TNode: Any?, TValue: Any?> from(arcs: List<Arc<TNode, TValue>>): TNode {
        // An empty arc list throws NoSuchElementException here and in to.
        return arcs.first().fromNode
    }

    fun <TNode: Any?, TValue: Any?> to(arcs: List<Arc<TNode, TValue>>): TNode {
        return arcs.last().toNode
    }

    fun <TNode: Any?, TValue: Any?> compute(arcs: List<Arc<TNode, TValue>>, fromNode: TNode, toNode: TNode, sourceValue: TValue): TValue {
        val pf = PathFinder(arcs, fromNode, toNode)
        val path = pf.shortestPath()
        if (!path.isNotEmpty()) throw Exception("No path found")
        // Applies each arc's func in path order, starting from sourceValue. An arc with a null
        // func throws at this point.
        return path.fold(sourceValue) { acc, arc -> arc.func!!.invoke(acc) }
    }

    fun <TNode: Any?, TValue: Any?> pathExists(arcs: List<Arc<TNode, TValue>>, fromNode: TNode, toNode: TNode): Boolean {
        val pf = PathFinder(arcs, fromNode, toNode)
        return pf.paths().isNotEmpty()
    }

    fun <TNode: Any?, TValue: Any?> getFunc(arcs: List<Arc<TNode, TValue>>, fromNode: TNode, toNode: TNode): (TValue) -> TValue {
        val pf = PathFinder(arcs, fromNode, toNode)
        val path = pf.shortestPath()
        val funcArr = path.map { a -> a.func }
        // Unlike compute, there is no check for an empty path, which yields the identity function.
        // Null funcs fail only when the returned lambda is called.
        return { v -> funcArr.fold (v) { acc, f -> f!!.invoke(acc) } }
    }

}
