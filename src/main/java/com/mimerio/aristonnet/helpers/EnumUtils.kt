package com.mimerio.aristonnet.helpers

/**
 * Provides utility methods for enum extensions in Kotlin.
 */
object EnumUtils {

    /**
     * Checks if a string value is a valid name of the specified enum type.
     *
     * @param value String name to check.
     * @return true if valid, false otherwise.
     */
    inline fun <reified T : Enum<T>> isValid(value: String): Boolean {
        // enumValueOf throws IllegalArgumentException for an unknown name; matching is exact, so
        // "dhw" is not valid for Dhw.
        return try {
            enumValueOf<T>(value)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * Checks if a string value is NOT a valid name of the specified enum type.
     *
     * @param value String name to check.
     * @return true if invalid, false otherwise.
     */
    inline fun <reified T : Enum<T>> isInvalid(value: String): Boolean {
        return !isValid<T>(value)
    }

    /**
     * Parses the string name and passes the enum value, or null if invalid, to [result].
     *
     * @return true if parsed, false otherwise.
     */
        inline fun <reified T : Enum<T>> tryParse(value: String, crossinline result: (T?) -> Unit): Boolean {
        // result runs once with the parsed value or with null. An exception thrown by result
        // itself propagates to the caller.
        val parsed = try {
            enumValueOf<T>(value)
        } catch (_: IllegalArgumentException) {
            null
        }
        result(parsed)
        return parsed != null
    }

    /**
     * Returns the enum value from a string name or the specified default if invalid.
     *
     * @param value String name to convert.
     * @param defaultValue Default enum value to use if parsing fails.
     * @return The parsed enum value or the default.
     */
    inline fun <reified T : Enum<T>> parseOrDefault(value: String, defaultValue: T): T {
        // An unknown name yields defaultValue without any logging.
        return try {
            enumValueOf<T>(value)
        } catch (_: IllegalArgumentException) {
            defaultValue
        }
    }

    /**
     * Returns the enum if not null; otherwise returns the else value.
     */
    inline fun <reified T : Enum<T>> orElse(value: T?, elseValue: T): T {
        // Only null selects elseValue.
        return value ?: elseValue
    }
}
