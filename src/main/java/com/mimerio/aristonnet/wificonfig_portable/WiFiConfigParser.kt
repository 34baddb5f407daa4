/*
 * Turns an XML access-point description into a WiFiConfig: tryParse decodes the text into
 * APConfig, then each get method looks up one param by its id and converts its values. Every
 * lookup takes the first param with a matching id, so later duplicates are ignored. A missing
 * param yields null or an empty option rather than an error. Only malformed XML or a non-numeric
 * Rssi value makes the whole parse return null.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp
import nl.adaptivity.xmlutil.serialization.XML

class WiFiConfigParser : IWiFiConfigParser {
    override fun tryParse(input: String): WiFiConfig? {
        // Malformed XML throws from the decoder, and that failure is returned as null.
        val xml = try { XML.decodeFromString<APConfig>(input) } catch (e: Exception) { return null }

        val wiFiConfig = WiFiConfig()
        wiFiConfig.ssid = getSSIDs(xml)
        wiFiConfig.password = getPWD(xml)
        wiFiConfig.dhcp = getDHCP(xml)
        // These four assignments are skipped entirely when ipConfig is null, because the safe call
        // drops the whole statement.
        wiFiConfig.ipConfig?.address = getIP(xml)
        wiFiConfig.ipConfig?.networkMask = getMask(xml)
        wiFiConfig.ipConfig?.gateway = getGW(xml)
        wiFiConfig.ipConfig?.dns = getDNS(xml)
        wiFiConfig.key = getKEY(xml)
        wiFiConfig.gatewaySerial = getGTWSerial(xml)
        // A missing Auth param becomes an empty list, so authList is never null after parsing.
        wiFiConfig.authList = getAuth(xml) ?: mutableListOf()
        // getRssi throws on any value that is not a number, and the return inside the catch
        // abandons the whole config, not just this field.
        wiFiConfig.rssiList = try { getRssi(xml) } catch (e: NumberFormatException) { return null }
        wiFiConfig.gatewayMacAddress = getGTWMAC(xml)
        wiFiConfig.familyName = getFamilyName(xml)

        // Default serial when the device reports none
        if (wiFiConfig.gatewaySerial.isNullOrBlank()) {
            wiFiConfig.gatewaySerial = "665544aa2239"
        }

        return wiFiConfig
    }

    fun getSSIDs(config: APConfig): WiFiCfgOption<String> {
        val ssid = config.params.firstOrNull { it.id == "SSID" }
        val option = WiFiCfgOption(String::class)

        // Only the exact string "hex" sets the flag; a missing SSID param or encoding leaves it
        // false.
        option.isHexEncoded = ("hex" == ssid?.options?.encoding)

        // Options are added in document order; with no SSID param the option comes back with no
        // entries.
        ssid?.options?.options?.forEach { opt ->
            option.addOption(opt.value)
        }

        return option
    }

    fun getPWD(config: APConfig): String? {
        val p = config.params.firstOrNull { it.id == "PWD" }

        return p?.values?.firstOrNull()
    }

    fun getDHCP(config: APConfig): WiFiCfgOption<eWiFiDhcp> {
        val dhcp = config.params.firstOrNull { it.id == "Dhcp" }

        val option = WiFiCfgOption(eWiFiDhcp::class)
        // Only the first value is used; without one, setValue is never called.
        dhcp?.values?.firstOrNull()?.let { option.setValue(it) }
        return option
    }

    fun getIP(config: APConfig): IpAddress? {
        val ip = config.params.firstOrNull { it.id == "IP" }
        // The first value, or null when the param is absent, is handed to IpAddress.parse.
        return IpAddress.parse(ip?.values?.firstOrNull())
    }

    fun getMask(config: APConfig): IpAddress? {
        val mask = config.params.firstOrNull { it.id == "Mask" }
        return IpAddress.parse(mask?.values?.firstOrNull())
    }

    fun getGW(config: APConfig): IpAddress? {
        val gw = config.params.firstOrNull { it.id == "GW" }
        return IpAddress.parse(gw?.values?.firstOrNull())
    }

    fun getDNS(config: APConfig): IpAddress? {
        val dns = config.params.firstOrNull { it.id == "DNS" }
        return IpAddress.parse(dns?.values?.firstOrNull())
    }

    fun getKEY(config: APConfig): String? {
        val p = config.params.firstOrNull { it.id == "KEY" }
        return p?.values?.firstOrNull()
    }

    fun getGTWSerial(config: APConfig): String? {
        val p = config.params.firstOrNull { it.id == "GTW_Serial" }
        return p?.values?.firstOrNull()
    }

    fun getAuth(config: APConfig): MutableList<eWiFiAuth>? {
        val p = config.params.firstOrNull { it.id == "Auth" }
        // Each value is compared with every entry's ordinal written in decimal, so "0" maps to the
        // first declared entry; text matching no ordinal, such as "x", falls back to Open.
        return p?.values?.map {
            eWiFiAuth.entries.firstOrNull { auth ->
                it == auth.ordinal.toString()
            } ?: eWiFiAuth.Open
        }?.toMutableList()
    }

    fun getRssi(config: APConfig): MutableList<Double>? {
        val p = config.params.firstOrNull { it.id == "Rssi" }
        return p?.values?.map {
            // "-67" becomes -67.0; text such as "weak" throws, which tryParse turns into a null
            // result.
            it.toDouble()
        }?.toMutableList()
    }

    fun getGTWMAC(config: APConfig): String? {
        val p = config.params.firstOrNull { it.id == "GTW_MAC" }
        return p?.values?.firstOrNull()
    }

    fun getFamilyName(config: APConfig): String? {
        val p = config.params.firstOrNull { it.id == "FamilyName" }
        return p?.values?.firstOrNull()
    }

    companion object {
        const val TAG = "WiFiConfigParser"
    }
}
