/*
 * Accepts a gateway serial number only if it is exactly twelve letters or digits; null or blank
 * input is rejected.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

object GwSerialNumberValidator
{
	private const val regexPattern = "^[A-Za-z\\d]{12}$"
	private val emailRegex = Regex(regexPattern)

	fun isValid(sn: String?): Boolean
	{
		return !sn.isNullOrBlank() && sn.matches(emailRegex)
	}
}
