/*
 * Builds readable signatures such as "name<...>(...)" for a Kotlin function. typeName recurses
 * through parameterized Java types.
 */
package com.mimerio.aristonnet.android.helper

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaType

internal object DiagnosticsHelper {
    fun methodNameWithParams(method: KFunction<*>): String {
        val sb = StringBuilder()

        sb.append(method.name)

        // When there is no underlying Java method, javaMethod is null and the angle-bracket
        // section is left out.
        val methodParamTypes = method.javaMethod?.genericParameterTypes
        if(!methodParamTypes.isNullOrEmpty()) {
            sb.append("<")
            sb.append(methodParamTypes.joinToString(", ") {
                typeName(it)
            })
            sb.append(">")
        }

        sb.append("(")
            .append(method.parameters.joinToString(", "){
                typeName(it.type.javaType)
            })
            .append(")")

        return sb.toString()
    }

    fun typeName(type: Type): String {
        return when (type) {
            is Class<*> -> type.simpleName
            is ParameterizedType -> {
                val rawType = type.rawType as Class<*>
                // Nested arguments recurse, so List<Map<String, Integer>> keeps its full shape.
                // Wildcards and type variables use toString.
                val typeArguments = type.actualTypeArguments.joinToString(", ") { typeName(it) }
                "${rawType.simpleName}<$typeArguments>"
            }
            else -> type.toString()
        }
    }
}
