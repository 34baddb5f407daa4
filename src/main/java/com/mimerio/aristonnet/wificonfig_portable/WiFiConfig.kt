/*
 * Holds one Wi-Fi setup: the SSID option list with a parallel list of auth modes, the password,
 * gateway serial and key, and DHCP and static-IP settings. authFor finds the chosen SSID's
 * position among the SSID options and returns the auth mode at that index. Password checks and
 * password encoding both branch on that mode. isValid combines the IP, gateway, list-size and
 * password checks. clone copies the fields into a new instance and calls clone on the option and
 * IP-config holders.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.helpers.StringEx
import com.mimerio.aristonnet.helpers.toHexString
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp

import org.koin.core.component.KoinComponent

/**
 * True when the length is even, so an odd count of hex digits such as "ABC" is rejected.
 */
fun CharArray.isEven() = size % 2 == 0

class WiFiConfig: IClonable<WiFiConfig>, KoinComponent
{
	var dhcp: WiFiCfgOption<eWiFiDhcp>? = WiFiCfgOption(eWiFiDhcp::class)
	var authList: MutableList<eWiFiAuth> = mutableListOf()
	var gatewayMacAddress: String? = ""
	var gatewaySerial: String? = ""
	var key: String? = ""
	var password: String? = null
	var ipConfig: WiFiCfgIpConfig? = WiFiCfgIpConfig()
	// wepAuth starts with every eWepAuth entry as its options.
	var wepAuth = WiFiCfgOption(eWepAuth::class).also { it.options = eWepAuth.entries.toMutableList() }
	var rssiList: List<Double>? = null
	var familyName: String? = null

	var ssid: WiFiCfgOption<String>? = WiFiCfgOption(String::class)

	override fun clone(): WiFiConfig
	{
		return WiFiConfig().also { wiFiConfig ->

			wiFiConfig.authList = authList

			wiFiConfig.dhcp = dhcp?.clone()

			wiFiConfig.gatewaySerial = gatewaySerial
			wiFiConfig.key = key
			wiFiConfig.password = password

			wiFiConfig.ssid = ssid?.clone()

			wiFiConfig.ipConfig = ipConfig?.clone()

			wiFiConfig.wepAuth = wepAuth.clone()
			// A null rssiList becomes an empty list in the copy.
			wiFiConfig.rssiList = rssiList ?: mutableListOf()
			wiFiConfig.gatewayMacAddress = gatewayMacAddress
			wiFiConfig.familyName = familyName
		}
	}

	// WEP keys of 5 or 13 characters are hex-encoded twice, keys of 10 or 26 once, and keys of any
	// other length are returned trimmed but unchanged. For Open and the WPA modes, the trimmed
	// password is hex-encoded only when the SSID option is flagged as hex-encoded.
	fun encodePasswordIfNeeded(): String
	{
		val ssid = ssid?.value ?: ""

		return when (authFor(ssid))
		{
			eWiFiAuth.Open,
			eWiFiAuth.Wpa,
			eWiFiAuth.Wpa2,
			eWiFiAuth.MixedWpaWpa2 ->
			{
				var pwd = (password ?: "").trim()
				if ((this.ssid?.isHexEncoded ?: false))
					pwd = pwd.encodeToByteArray().toHexString(false)
				pwd
			}

			eWiFiAuth.Wep ->
			{
				var pwd = (password ?: "").trim()

				// ASCII keys are hex-encoded twice, hex keys once
				if (msValidWepAsciiPwdSizes.any { size -> size == pwd.length })
				{
					pwd = pwd.encodeToByteArray().toHexString(false)
					pwd = pwd.encodeToByteArray().toHexString(false)
				}
				else
					if (msValidWepHexPwdSizes.any { size -> size == pwd.length })
					{
						pwd = pwd.encodeToByteArray().toHexString(false)
					}
				pwd
			}
		}
	}

	// The prefix check ignores case; a null familyName gives false.
	fun isRem3OrAbove() = familyName?.uppercase()?.startsWith("REM") ?: false

	fun isPasswordValid(): Boolean
	{
		// A non-blank password with non-ASCII characters fails before the auth mode is consulted;
		// Open then accepts any password.
		if (!password.isNullOrBlank() && !StringEx.run { password.isAscii() })
			return false

		val ssid = ssid?.value ?: ""
		return when (authFor(ssid))
		{
			eWiFiAuth.Open -> true
			eWiFiAuth.Wpa -> isWpaPasswordValid(password)
			eWiFiAuth.Wpa2 -> isWpaPasswordValid(password)
			eWiFiAuth.MixedWpaWpa2 -> isWpaPasswordValid(password)
			eWiFiAuth.Wep -> isWepPasswordValid(password)
		}
	}

	fun isValid(): Boolean
	{
		// With DHCP off, a static IP config must exist and pass its own check.
		if(dhcp?.value == eWiFiDhcp.Off && ipConfig == null)
			return false

		if(dhcp?.value == eWiFiDhcp.Off && ipConfig?.isValid() == false)
			return false

		// Each SSID option needs one matching auth entry, since authFor indexes authList by SSID
		// position.
		if(gatewaySerial.isNullOrBlank() || key.isNullOrBlank() || ssid == null || ssid!!.options?.size != authList.size)
			return false

		if(!isPasswordValid())
			return false

		return true
	}

	fun authFor(ssid: String): eWiFiAuth
	{
		// If the options are null, the index is 0. An unknown SSID gives -1 and falls back to
		// Wpa2. For example, options [A, B] with authList [Open] maps "B" to index 1, which is out
		// of range, so the result is Wpa2.
		val idx = ssid?.let{ ssid -> this.ssid?.options?.indexOf(ssid) } ?: 0
		return if (idx >= 0 && idx < authList.size) authList[idx] else  eWiFiAuth.Wpa2
	}

	fun decodeHexEncodedSsid(ssid: String): String
	{
		if(ssid.isBlank())
			return ""

		// Each pair of hex digits becomes one byte, and the bytes are decoded as UTF-8; for
		// example, "4142" becomes "AB". A non-hex pair throws NumberFormatException.
		return ssid.chunked(2).map { it.toInt(16).toByte() }.toByteArray().decodeToString()
	}

	companion object
	{
		private val msValidWepAsciiPwdSizes = intArrayOf(5, 13)
		private val msValidWepHexPwdSizes = intArrayOf(10, 26)

		// Keys of 5 or 13 characters pass as ASCII; keys of 10 or 26 characters must also be valid
		// hex.
		fun isWepPasswordValid(pwd: String?): Boolean
		{
			val password = (pwd?:"").trim()
			if (msValidWepAsciiPwdSizes.any { it == password.length })
				return true
			if (msValidWepHexPwdSizes.any { it == password.length })
				return isValidHexString(password, false)
			return false
		}

		// Rejects blank input, spaces when they are not allowed, and an odd digit count; then
		// every character must be a digit or a letter from A to F in either case.
		private fun isValidHexString(hexString: String, allowSpaces: Boolean): Boolean
		{
			if (hexString.trim().isBlank())
				return false

			if (!allowSpaces && hexString.contains(" "))
				return false

			val noSpaces = hexString.replace(" ", "").toCharArray()
			if (!noSpaces.isEven())
				return false

			var ok = true
			for (i in hexString.indices)
			{
				var byte = hexString[i]
				if (!byte.isLetterOrDigit())
				{
					ok = false
					break
				}

				if (byte.isLetter())
				{
					if (byte.isLowerCase())
					{
						byte = byte.uppercaseChar()
					}

					if (!(byte >= 'A' && byte <= 'F'))
					{
						ok = false
						break
					}
				}
			}
			return ok
		}

		// A WPA password needs at least 8 characters after trimming; there is no upper limit here.
		fun isWpaPasswordValid(pwd: String?): Boolean{
			val password = (pwd ?: "").trim()
			return password.length >= 8
		}
	}
}
