package com.mimerio.aristonnet.graphs

import com.mimerio.aristonnet.di.lock

/**
 * Finds every route of arcs from one node to another, and the route with fewest arcs. The
 * depth-first search runs lazily on the first call to paths or shortestPath, then its result is
 * cached. Routes never reuse an arc and never step straight back along the arc just taken.
 */
class PathFinder<TNode, TValue>(
    arcs: List<Arc<TNode, TValue>>,
    fromNode: TNode,
    toNode: TNode
) {

    private var mArcs = arcs
    private var mFromNode = fromNode
    private var mToNode = toNode

    @Volatile
    private var mExecuted = false
    /**
     * Each inner list is one route, ordered from the start node to the target node.
     */
    private var mResult = listOf<List<Arc<TNode, TValue>>>()
    /**
     * Shared scratch stack for the search, so only one search may use it at a time.
     */
    private var mCurrPath = ArrayDeque<Arc<TNode, TValue>>()

    private val mLocker: Any = Any()

    // Depth-first search: collects every path that leads from the current arc to mToNode
    private fun searchTraversing(result: MutableList<List<Arc<TNode, TValue>>>) {
        // mCurrPath is a stack whose head is the newest arc; a path is recorded once that arc ends
        // at mToNode.
        val currArc = mCurrPath.first()
        // A route ends as soon as it reaches the target, so no recorded route passes through the
        // target and then continues.
        if (currArc.toNode!! == mToNode) {
            val list = mCurrPath.toList()
            // The stack holds the newest arc first, so reversing restores travel order.
            result.add(list.reversed())
            return
        }
        mArcs.forEach { curr: Arc<TNode, TValue> ->
            if (!curr.equals(currArc)
                && !curr.reverse().equals(currArc)
                && !mCurrPath.contains(curr)
            ) {
                // Only arcs leaving the node just reached extend the route; the new arc is pushed,
                // explored, then popped to restore the stack for the next candidate.
                if (currArc.toNode!! == curr.fromNode) {
                    mCurrPath.addFirst(curr)
                    searchTraversing(result)
                    mCurrPath.removeFirst()
                }
            }
        }
    }

    private fun ensureExecuted() {
        // The volatile flag lets later calls skip the lock once the search has finished.
        if (mExecuted) {
            return
        }
        lock(mLocker) {
            // Re-read inside lock(mLocker) so a caller arriving after another finished does not
            // search again.
            if (mExecuted) {
                return@lock
            }
            val result = mutableListOf<List<Arc<TNode, TValue>>>()
            // Each arc leaving the start node seeds its own search, and routes from all seeds
            // collect into one list.
            mArcs.forEach { curr: Arc<TNode, TValue> ->
                if (curr.fromNode!! == mFromNode) {
                    mCurrPath.clear()
                    mCurrPath.addFirst(curr)
                    searchTraversing(result)
                    mCurrPath.removeFirst()
                }
            }
            // The result is stored before the flag is set, so a caller that sees the flag also
            // sees the routes.
            mResult = result
            mExecuted = true
        }
    }

    internal fun paths(): List<List<Arc<TNode, TValue>>> {
        ensureExecuted()
        // Returns a copy of the outer list, so callers cannot add or remove cached routes.
        return mResult.toList()
    }

    internal fun shortestPath(): List<Arc<TNode, TValue>> {
        ensureExecuted()
        var result: List<Arc<TNode, TValue>>? = null
        for (curr: List<Arc<TNode, TValue>> in mResult) {
            if (result == null) {
                result = curr
                continue
            }
            // Strict comparison keeps the first route found on a tie: sizes 3, 2, 2 yield the
            // first two-arc route.
            if (result.size > curr.size) {
                result = curr
            }
        }
        // An empty list means no route was found.
        return result ?: listOf()
    }
}
