package com.mimerio.aristonnet.core_portable.configuration

import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.helpers.DateHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppSettingsTest {
    private val settings = AppSettings(false, "app.id")

    @After
    fun clearProperties() {
        System.clearProperty(AppSettings.SERVER_URL_PROPERTY)
        System.clearProperty(AppSettings.GATEWAY_URL_PROPERTY)
    }

    @Test
    fun addressesFollowTheSettings() {
        System.setProperty(AppSettings.SERVER_URL_PROPERTY, "http://127.0.0.1:8080/")
        System.setProperty(AppSettings.GATEWAY_URL_PROPERTY, "http://127.0.0.1:8081")
        assertEquals("http://127.0.0.1:8080", settings.serverUrl(AppOptions.none))
        assertEquals("http://127.0.0.1:8080/status", settings.getAPIStatus(AppOptions.none).statusUrl)
        assertEquals("http://127.0.0.1:8081/wificonfig.xml", settings.wifiConfigReadUrl(AppOptions.none))
    }

    @Test
    fun backEndOptionsPickTheHost() {
        val prod = settings.serverUrl(AppOptions.none)
        val test = settings.serverUrl(AppOptions().apply { useTestBackend = true })
        val plain = settings.serverUrl(AppOptions().apply { notCommunicateWithBackendOverSsl = true })
        assertTrue(prod.startsWith("https://"))
        assertTrue(test != prod)
        assertTrue(plain.startsWith("http://"))
    }

    @Test
    fun rangesDependOnTheMeasurementSystem() {
        assertEquals(20.0, settings.recommendedComfortTemp(eMeasurementSystem.Metric), 0.0)
        assertEquals(68.0, settings.recommendedComfortTemp(eMeasurementSystem.UsCustomary), 0.0)
        assertTrue(21.0 in settings.chTempRange(eMeasurementSystem.Metric))
        assertTrue(70.0 in settings.chTempRange(eMeasurementSystem.UsCustomary))
    }

    @Test
    fun nightIsBetweenTenAndSixPlantTime() {
        val plant = WhePlant()
        val utcHour = DateHelper.utcNow.hour
        // Move the plant clock to 23:xx and to 12:xx local time.
        plant.utcOffset = ((23 - utcHour + 24) % 24) * 60
        assertTrue(settings.isNight(plant))
        plant.utcOffset = ((12 - utcHour + 24) % 24) * 60
        assertTrue(!settings.isNight(plant))
    }
}
