/*
 * Appends form-URL-encoded parameters to a URL through Ktor's ParametersBuilder; buildQueryParams
 * always adds '?', so an empty map yields "url?".
 */
@file:JvmName("QueryStringBuilderKt")

package com.mimerio.aristonnet.helpers

import io.ktor.http.ParametersBuilder
import io.ktor.http.formUrlEncode

private fun buildQueryString(queryString: Map<String, String>): String {
    val builder = ParametersBuilder()
    queryString.forEach { i ->
        builder.append(i.key, i.value)
    }
    return builder.build().formUrlEncode()
}

fun buildQueryParams(url: String, queryMap: Map<String, String>): String {
    return "${url}?${buildQueryString(queryMap)}"
}
