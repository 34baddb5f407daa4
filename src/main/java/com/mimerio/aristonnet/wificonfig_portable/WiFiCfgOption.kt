/*
 * Holds a setting's typed choices and current value, turning string input into T through
 * convertToEx with the stored class; both setters return this so calls can be chained.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.infrastructures.convertToEx
import kotlin.reflect.KClass
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class WiFiCfgOption<T : Any>(
    @Contextual private val clazz: KClass<T>
    ) : IClonable<WiFiCfgOption<T>>
{
    var options: MutableList<T> = mutableListOf()
    var value: T? = null
    var isHexEncoded: Boolean = false

    fun addOption(value: String): WiFiCfgOption<T> {
        options.add(value.convertToEx(clazz))

        return this
    }

    fun setValue(value: String): WiFiCfgOption<T> {
        this.value = value.convertToEx(clazz)

        return this
    }

    override fun toString(): String {
        // Gives an empty string while no value is set.
        return value?.toString() ?: ""
    }

    override fun clone(): WiFiCfgOption<T> {
        return WiFiCfgOption(clazz).also {
            it.value = value
            // Assigns the same list object, so options added through either copy appear in both.
            it.options = options
            it.isHexEncoded = isHexEncoded
        }
    }
}
