/*
 * Directed graph edge between two nodes, carrying a function that maps a value across the edge.
 * Identity depends only on the ordered pair of endpoints, never on the function, so A -> B and B
 * -> A are different arcs. PathFinder relies on this when it compares arcs and builds reversed
 * copies.
 */
package com.mimerio.aristonnet.graphs

import com.mimerio.aristonnet.helpers.formatMe

class Arc<TNode, TValue>(
    fromNode: TNode,
    toNode: TNode,
    func: ((TValue) -> TValue)?
) {
    private var mFromNode: TNode = fromNode
    private var mToNode: TNode = toNode
    /**
     * A missing function becomes one that throws when invoked, so building the arc succeeds and
     * failure waits until a value is carried across.
     */
    private var mFunc: ((TValue) -> TValue) = func ?: {
        throw Exception("Function was not specified")
    }

    val fromNode: TNode
        get() = mFromNode

    val toNode: TNode
        get() = mToNode

    val func: ((TValue) -> TValue)
        get() = mFunc

    /**
     * The reversed copy has no usable function; it serves only for endpoint comparison, and
     * invoking its func throws.
     */
    internal fun reverse(): Arc<TNode, TValue> {
        return Arc(mToNode, mFromNode, null)
    }

    fun reverse(func: ((TValue) -> TValue)): Arc<TNode, TValue> {
        return Arc(mToNode, mFromNode, func)
    }

    /**
     * True when the value is either endpoint; direction does not matter here.
     */
    operator fun contains(value: TNode): Boolean {
        return mFromNode!! == value || mToNode!! == value
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (this === other) {
            return true
        }
        if (other !is Arc<*, *>) {
            return false
        }
        val arcObj: Arc<*, *> = other
        if (arcObj.fromNode == fromNode) {
            return arcObj.toNode == toNode
        }
        return false
    }

    /**
     * Typed overload with the same endpoint-only rule as the Any version, chosen when the argument
     * is statically an Arc of the same types.
     */
    fun equals(other: Arc<TNode, TValue>?): Boolean {
        if (other == null) {
            return false
        }
        if (this === other) {
            return true
        }
        if (other.fromNode == fromNode) {
            return other.toNode == toNode
        }
        return false
    }

    override fun hashCode(): Int {
        var result = fromNode?.hashCode() ?: 0
        // Example: endpoint hashes 1 and 2 give (1 * 397) xor 2 = 399, while the reversed arc
        // gives (2 * 397) xor 1 = 795, so direction usually changes the hash.
        result = (result * 397) xor (toNode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return formatMe("{0} -> {1}", fromNode!!, toNode!!)
    }
}
