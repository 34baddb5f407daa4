/*
 * Wraps an optional Kotlin function and builds its display name through DiagnosticsHelper on first
 * read, caching any non-null result. Two helpers filter a function's annotations down to one
 * annotation type.
 */
package com.mimerio.aristonnet.android.helper

import kotlin.reflect.KFunction

class MethodInfoWrapper {
    private var mMethodInfo: KFunction<*>? = null
    private var mMethodName: String? = null

    val methodName: String?
        get() {
            // A null name is recomputed on every read, so a wrapper without a function always
            // returns null.
            if (mMethodName == null)
                mMethodName = mMethodInfo?.let { DiagnosticsHelper.methodNameWithParams(it) }
            return mMethodName
        }

    val methodInfo: KFunction<*>?
        get() {
            return mMethodInfo
        }

    constructor() {}

    constructor(methodInfo: KFunction<*>) {
        mMethodInfo = methodInfo
    }

    inline fun <reified T : Annotation> KFunction<*>.attributes(inherit: Boolean): List<T> {
        return this.annotations.filterIsInstance<T>()
    }

    inline fun <reified T : Annotation> KFunction<*>.attributes(): List<T> {
        return this.annotations.filterIsInstance<T>()
    }
}
