package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.communications_portable.cloud_messages.CustomMessageNotification
import com.mimerio.aristonnet.data.remote.dto.ApiResponseDtoOfT
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiResponseDtoSerializerTest {
    @Test
    fun envelopeFieldsAndDataAreDecoded() {
        val dto = Json.decodeFromString<ApiResponseDtoOfT<String>>("""{"success":true,"errorCode":null,"data":"AAEC"}""")
        assertTrue(dto.success)
        assertNull(dto.errorCode)
        assertEquals("", dto.errorDesc)
        assertEquals("AAEC", dto.data)

        val failed = Json.decodeFromString<ApiResponseDtoOfT<String>>("""{"success":false,"errorCode":7,"errorDesc":"no plan"}""")
        assertFalse(failed.success)
        assertEquals(7, failed.errorCode)
        assertEquals("no plan", failed.errorDesc)
        assertNull(failed.data)
    }

    @Test
    fun encodingWritesTheSameEnvelope() {
        val dto = Json.decodeFromString<ApiResponseDtoOfT<String>>("""{"success":true,"data":"x"}""")
        assertEquals("""{"success":true,"errorDesc":"","data":"x"}""", Json.encodeToString(dto))
    }

    @Test
    fun customMessageTimestampIsParsedFromItsText() {
        val msg = Json.decodeFromString<CustomMessageNotification>(
            """{"subject":"s","body":"b","ts":"2024-03-05T07:09:00","gw":"GW1","usr":"u"}"""
        )
        assertEquals(LocalDateTime(2024, 3, 5, 7, 9), msg.utcTimestamp)
        assertEquals("GW1", msg.gatewayId)
    }
}
