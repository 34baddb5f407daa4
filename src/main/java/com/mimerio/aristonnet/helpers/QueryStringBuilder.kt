/*
 * Holds query parameters in a mutable map and renders them, in insertion order, as a query string
 * that starts with '?', passing each key and value through the encoder given at construction. The
 * parsing constructor fills the map from an existing string. The other methods return the same
 * builder so calls can chain.
 */
package com.mimerio.aristonnet.helpers

open class QueryStringBuilder {
    private var mDictionary = mutableMapOf<String, String>()
    private var mUrlEncoder: (String) -> String = { s -> s }

    constructor(urlEncoder: (String) -> String) {
        mUrlEncoder = urlEncoder
    }

    constructor(
        urlEncoder: (String) -> String,
        urlDecoder: (String) -> String,
        queryString: String
    ) : this(urlEncoder) {
        if (queryString.trim().isNotBlank()) {
            var qstr = queryString
            if (qstr.startsWith("?"))
                qstr = qstr.removePrefix("?");
            qstr.split('&').forEach { item ->
                val kv = item.split('=')
                // Items without exactly one '=' are dropped, so "a=b=c" or a bare "flag" is lost;
                // a repeated key keeps its last value.
                if (kv.size == 2) {
                    val k = urlDecoder(kv[0])
                    val v = urlDecoder(kv[1])
                    mDictionary[k] = v
                }
            }
        }
    }

    fun clear(): QueryStringBuilder {
        mDictionary.clear()
        return this
    }

    fun addOrReplace(name: String, value: Any?): QueryStringBuilder {
        val name = name.trim()
        // A null value is stored as an empty string, rendering as "name=".
        val sv = value?.toString()?.trim() ?: ""
        mDictionary.set(name, sv)
        return this
    }

    fun remove(key: String): QueryStringBuilder {
        mDictionary.remove(key)
        return this
    }

    override fun toString(): String {
        if (mDictionary.isEmpty())
            return ""
        val sb = StringBuilder()
        mDictionary.iterator().withIndex().forEach { (idx, e) ->
            sb.append(if (idx == 0) '?' else '&')
            sb.append(mUrlEncoder(e.key))
            sb.append("=")
            sb.append(mUrlEncoder(e.value))
        }
        return sb.toString()
    }
}
