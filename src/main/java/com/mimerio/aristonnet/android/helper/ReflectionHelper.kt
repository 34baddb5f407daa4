/*
 * Builds a text dump of an object and what it references, and reads, writes or names members
 * through lambdas that are member references. dump hands off to _dump, which recurses with a
 * growing path prefix and writes one path=value entry per leaf, each followed by the separator. A
 * single list of visited instances and their depths is shared by the whole walk. The reference
 * helpers cast the lambda to a reflected property or function and throw IllegalArgumentException
 * when the cast fails; method names come from DiagnosticsHelper.
 */
package com.mimerio.aristonnet.android.helper

import com.mimerio.aristonnet.helpers.formatMe
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Debug text dump of an object graph by reflection, plus helpers that turn member references
 * (such as Foo::bar) into property paths, values and method names.
 */
object ReflectionHelper {
    /**
     * Pass as enumerableLimit to write every element; any negative limit has the same effect.
     */
    const val enumerableLimitNone = -1

    private val msEmptyTypes =  mutableListOf<Class<*>>()
    private val msEmptyValues =  mutableListOf<Any>()

    /**
     * True only when the runtime class itself declares toString; an override inherited from a
     * superclass gives false.
     */
    private fun _overridesToString(obj: Any): Boolean {
        return obj::class.java.getMethod("toString").declaringClass == obj::class.java
    }

    //region dump
    fun dump(instance: Any, enumerableLimit: Int): String {
        // Entries end with CRLF, and no converter is applied.
        return dump(instance, "\r\n", null, enumerableLimit)
    }
    fun dump(instance: Any, separator: String, enumerableLimit: Int): String {
        return dump(instance, separator, null, enumerableLimit)
    }

    /**
     * propValueConverter gets each property path and non-null value; a non-null result is written
     * as that value instead of recursing into it. The walk starts at level 0 with an empty prefix
     * and a fresh visited list.
     */
    fun dump(instance: Any, separator: String, propValueConverter: ((propPath: String, propValue: Any) -> String?)?, enumerableLimit: Int): String {
        return _dump(instance, separator = separator, propValueConverter = propValueConverter, prefix = "", touchedObjects = mutableListOf(), level = 0, enumerableLimit = enumerableLimit)
    }

    /**
     * Returns the text for instance and everything below it. For example, listOf("a", "b") with a
     * blank prefix gives "[0]=a" and "[1]=b", each followed by the separator.
     */
    private fun _dump(instance: Any, separator: String, propValueConverter: ((propPath: String, propValue: Any) -> String?)?, prefix: String?, touchedObjects: MutableList<Pair<Any, Int>>, level: Int, enumerableLimit: Int): String {
        val prefixString = prefix ?: ""

        // instances visit check
        val currentLevel = (level + 1)
        // Uses ==, not identity. An instance equal to one already recorded at a shallower level
        // yields "", which stops cycles. Only instances of final classes are recorded, but not
        // strings, numbers or booleans: they cannot recurse, so an equal one deeper is still dumped.
        for (item in touchedObjects) {
            if (item.first == instance && item.second < currentLevel) {
                return ""
            }
        }
        if (instance::class.isFinal && instance !is String && instance !is Number && instance !is Boolean) {
            touchedObjects.add(Pair(instance, currentLevel))
        }

        var skipFurtherRecursion = false
        // set for strings, maps, iterables and types with own toString: no plain value fallback
        var isHandled = false
        var isEnumerable = false
        val sb = StringBuilder()
        // A string at the top, where the prefix is blank, is written bare with no '='.
        if (instance is String) {
            skipFurtherRecursion = true
            isHandled = true
            sb.append(prefixString)
            if (prefixString.isNotBlank()) {
                sb.append("=")
            }
            sb.append(instance)
            sb.append(separator)
        }
        else if (instance::class.typeParameters.isNotEmpty() && instance::class.isSubclassOf(Map.Entry::class)) {
            val keyprop = instance::class.memberProperties.firstOrNull { it.name == "key" }
            val o = keyprop?.getter?.call(instance)
            o?.let {
                sb.append(_dump(it, separator, propValueConverter, "$prefixString.key", touchedObjects, currentLevel, enumerableLimit))
            }
            val valprop = instance::class.memberProperties.firstOrNull { it.name == "value" }
            val o2 = valprop?.getter?.call(instance)
            o2?.let {
                sb.append(_dump(it, separator, propValueConverter, "$prefixString.value", touchedObjects, currentLevel, enumerableLimit))
            }
            return sb.toString()
        }
        else if (instance is Map<*, *>) {
            isHandled = true
            for (key in instance.keys) {
                val value = instance[key]
                // The bracketed key goes straight onto the prefix with no dot, so key a under
                // settings gives settings[a]; a null key is bracketed as empty.
                val currentPrefix = (prefixString) + formatMe("[{0}]", key ?: "")
                value?.let {
                    sb.append(_dump(it, separator, propValueConverter, currentPrefix, touchedObjects, currentLevel, enumerableLimit))
                } ?: run {
                    // A null value still gets an entry with nothing after '='.
                    sb.append(currentPrefix).append("=").append(separator)
                }
            }
        }
        else if (instance is Iterable<*>) {
            isHandled = true
            isEnumerable = true
            for ((index, v) in instance.withIndex()) {
                // With a limit of 2 on five elements only [0] and [1] are written.
                if ((enumerableLimit > -1) && (index >= enumerableLimit)) {
                    break
                }
                val currentPrefix = (prefix ?: "") + formatMe("[{0}]", index)
                v?.let {
                    sb.append(_dump(it, separator, propValueConverter, currentPrefix, touchedObjects, currentLevel, enumerableLimit))
                } ?: run {
                    sb.append(currentPrefix)
                    sb.append("=")
                    sb.append(separator)
                }
            }
        }
        else if (_overridesToString(instance)) {
            skipFurtherRecursion = true
            isHandled = true
            sb.append(prefixString)
            sb.append("=")
            sb.append(instance)
            sb.append(separator)
        }

        val props =
            if (skipFurtherRecursion) {
                emptyList()
            }
            else {
                instance::class.memberProperties.sortedBy { it.name }
            }
        if (props.isNotEmpty()) {
            for (prop in props) {
                // For iterables a property named capacity is left out.
                if (isEnumerable && (prop.name == "capacity")) {
                    continue
                }
                if (null != prop.annotations.firstOrNull { it is SkipDumpAttribute }) {
                    continue
                }
                // At the top the path is just the name; below it, the name joins the prefix with a
                // dot, as in items[0].id.
                var fulPropertyName = prop.name
                if (prefixString.isNotBlank()) {
                    fulPropertyName = "$prefix.$fulPropertyName"
                }
                val getterMethod = prop.getter
                if (getterMethod.parameters.isNotEmpty()) {
                    continue
                }
                // Lets private properties be read by the call below.
                getterMethod.isAccessible = true
                val value = getterMethod.call(instance)
                if (null == value) {
                    sb.append(fulPropertyName)
                    sb.append("=")
                    sb.append(separator)
                    continue
                }
                // A null result from the converter falls through to the normal recursive dump of
                // the value.
                if (null != propValueConverter) {
                    val conv = propValueConverter(fulPropertyName, value)
                    if (null != conv) {
                        sb.append(fulPropertyName)
                        sb.append("=")
                        sb.append(conv)
                        sb.append(separator)
                        continue
                    }
                }
                sb.append(_dump(value, separator, propValueConverter, fulPropertyName, touchedObjects, currentLevel, enumerableLimit))
            }
        }
        else {
            // Instances that no branch above wrote and that have no member properties become
            // prefix=value through their toString.
            if (!isHandled) {
                sb.append(prefixString)
                if (prefixString.isNotBlank()) {
                    sb.append("=")
                }
                sb.append(instance)
                sb.append(separator)
            }
        }
        return sb.toString()
    }
    //endregion

    private fun fillPropertyListRecursive(expression: Any?, list: MutableCollection<KProperty1<*, *>>) {
        when (expression) {
            is KProperty1<*, *> -> {
                list.add(expression)
                fillPropertyListRecursive(expression.returnType.javaClass, list)
            }
        }
    }

    private fun fillPropertyNameListRecursive(instance: Any, list: MutableCollection<String>) {
        for (prop in instance::class.memberProperties) {
            val path = prop.name
            list.add(path)
            val obj = prop.getter.call(instance)
            if (obj != null) {
                fillPropertyNameListRecursive(obj, list)
            }
        }
    }

    /**
     * Throws IllegalArgumentException unless expression is a property reference; the collected
     * names are joined with dots in reverse order.
     */
    fun <T : Any, TResult> T.propertyPath(expression: T.() -> TResult): String {
        val exp = expression as? KCallable<*> ?: throw IllegalArgumentException("Expression must be a member access.")
        val list = mutableListOf<String>()
        val prop = exp as? KProperty1<*, *> ?: throw IllegalArgumentException("Expression must be a property access.")
        list.add(prop.name)
        fillPropertyNameListRecursive(prop, list)
        return list.reversed().joinToString(".")
    }

    /**
     * The action gets the dotted path, the value read and whether it is non-null; a null anywhere
     * along the chain gives (path, null, false).
     */
    fun <T : Any, TResult> T.runActionForProperty(expression: T.() -> TResult, action: (String, TResult?, Boolean) -> Unit) {
        val propertyExpression = expression as? KCallable<*> ?: throw IllegalArgumentException("Expression must be a member access.")
        var propertyAccessor: KProperty1<*, *>? = propertyExpression as? KProperty1<*, *>
        if (null == propertyAccessor) {
            throw IllegalArgumentException("Expression must be a property access.")
        }
        val props = mutableListOf<KProperty1<*, *>>()
        // While the value read from the receiver is itself a property reference, that reference
        // joins the chain. After reversing, each getter is applied to the previous result,
        // starting from the receiver.
        while (null != propertyAccessor) {
            props.add(propertyAccessor)
            propertyAccessor.isAccessible = true
            val dt = propertyAccessor.getter.call(this)
            propertyAccessor = dt as? KProperty1<*, *>
        }
        props.reverse()
        var propertyValue: Any? = this
        for (prop in props) {
            propertyValue = prop.getter.call(propertyValue)
            if (null == propertyValue) {
                break
            }
        }
        val propertyPath = props.joinToString(".") { it.name }
        if (propertyValue == null) {
            action(propertyPath, null, false)
        } else {
            @Suppress("UNCHECKED_CAST")
            action(propertyPath, propertyValue as TResult, true)
        }
    }

    /**
     * Reads every reference but the last to find the holder object, asks func for a new value
     * given the dotted path, then writes it through the last reference. With a single reference
     * the receiver is the holder.
     */
    fun <T : Any, TResult> T.setProperty(expression: T.() -> TResult, func: (String) -> TResult) {
        val propertyExpression = expression as? KCallable<*> ?: throw IllegalArgumentException("Expression must be a member access.")
        var propertyAccessor: KProperty1<*, *>? = propertyExpression as? KProperty1<*, *>
        if (null == propertyAccessor) {
            throw IllegalArgumentException("Expression must be a property access.")
        }
        val props = mutableListOf<KProperty1<*, *>>()
        while (null != propertyAccessor) {
            props.add(propertyAccessor)
            propertyAccessor.isAccessible = true
            val dt = propertyAccessor.getter.call(this)
            propertyAccessor = dt as? KProperty1<*, *>
        }
        props.reverse()

        var targetInstance: Any? = this
        for (prop in props.take(props.size - 1)) {
            targetInstance = prop.getter.call(targetInstance)
            if (null == targetInstance) {
                // A null holder stops here, before func is called.
                throw IllegalArgumentException("Object cannot be null")
            }
        }
        val propertyPath = props.joinToString(".") { it.name }
        // func runs before the mutability check, so it is called even when the write is then
        // refused.
        val newValue = func(propertyPath)
        val property = props.last()
        if (property !is KMutableProperty1<*, *>) {
            throw IllegalArgumentException("The last property must be mutable.")
        }
        property.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (property as KMutableProperty1<Any, TResult>).set(targetInstance!!, newValue)
    }

    /**
     * Returns null instead of throwing when the expression is a member reference but not a property.
     */
    fun <T : Any, TResult> T.propertyName(expression: T.() -> TResult): String? {
        // A lambda that is no member reference at all still throws.
        val methodExpression = expression as? KCallable<*> ?: throw IllegalArgumentException("Expression must be a member access.")
        val propertyAccessor = methodExpression as? KProperty1<*, *> ?: return null
        return propertyAccessor.name
    }

    fun <T> T.methodNameWithParams(method: KFunction<*>): String {
        return DiagnosticsHelper.methodNameWithParams(method)
    }

    /**
     * Only function references pass; the name is built the same way as in methodNameWithParams.
     */
    fun <T, TResult> T.methodName(expression: T.() -> TResult): String {
        return ((expression as? KFunction<*>
            ?: throw IllegalArgumentException("Expression must represent a method call.")).let {
            DiagnosticsHelper.methodNameWithParams(
                it
            )
        })
    }

    /**
     * Throws IllegalArgumentException when expression is not a function reference.
     */
    fun <T, TResult> T.methodInfoWrapper(expression: T.() -> TResult): MethodInfoWrapper {
        return MethodInfoWrapper(expression as? KFunction<*> ?: throw IllegalArgumentException("Expression must be a method call"))
    }
}
