package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.data.remote.dto.LoginRequestDto
import com.mimerio.aristonnet.data.remote.dto.LoginResultDto
import com.mimerio.aristonnet.data.remote.dto.PlantDataDto
import com.mimerio.aristonnet.data.remote.dto.VelisPlantDto
import com.mimerio.aristonnet.data.remote.dto.eGwSystemTypeDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.NumericVariableDto

class DtoSerializersTest {
    // The same settings the app's HTTP client uses
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    @Test
    fun loginRequestUsesTheShortWireKeys() {
        val request = LoginRequestDto().apply {
            userName = "user@example.com"
            password = "secret"
            notTrack = true
        }
        val encoded = Json.parseToJsonElement(json.encodeToString(request)).jsonObject
        assertEquals("user@example.com", encoded["usr"]!!.jsonPrimitive.content)
        assertEquals("secret", encoded["pwd"]!!.jsonPrimitive.content)
    }

    @Test
    fun loginResultCarriesTokenAndAccount() {
        val result = json.decodeFromString<LoginResultDto>(
            """{"token":"T-1","act":{"Email":"user@example.com","FirstName":"Ann","CountryCode":"IT"}}"""
        )
        assertEquals("T-1", result.authToken)
        assertEquals("Ann", result.account?.firstName)
        assertEquals("IT", result.account?.countryCode)
    }

    @Test
    fun velisPlantListItemIsDecoded() {
        val plants = json.decodeFromString<List<VelisPlantDto>>(
            """[{"gw":"GW1","sn":"SN1","name":"Heater","sys":4,"utcOft":60,"lnk":1,"wheType":1,"umsys":0}]"""
        )
        assertEquals(1, plants.size)
        assertEquals("GW1", plants[0].gatewayId)
        assertEquals(eWheTypeDto.Velis, plants[0].eWheType)
        assertEquals(eGwSystemTypeDto.Velis, plants[0].eSystemType)
    }

    @Test
    fun velisPlantDataIsDecoded() {
        val data = json.decodeFromString<PlantDataDto>(
            """{"gw":"GW1","on":true,"mode":1,"state":0,"eco":false,"avShw":2,"reqShw":3,"temp":45.5,"maxAvShw":4}"""
        )
        assertEquals("GW1", data.gatewayId)
        assertTrue(data.isOn)
        assertFalse(data.isEcoActive)
        assertEquals(1, data.mode)
        assertEquals(3, data.requestedShowers)
        assertEquals(45.5, data.waterTemperature, 0.0)
    }

    @Test
    fun numericVariableIsDefinedOnlyWhenSent() {
        val sent = json.decodeFromString<NumericVariableDto>("""{"value":21.5,"min":10.0,"max":30.0,"step":0.5}""")
        assertEquals(0.5, sent.step, 0.0)
        assertEquals(21.5, sent.value, 0.0)
        assertTrue(sent.isDefined())
        assertFalse(NumericVariableDto().isDefined())
    }
}
