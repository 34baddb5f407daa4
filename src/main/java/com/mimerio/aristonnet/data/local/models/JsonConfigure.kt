package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.json.JsonBuilder

/**
 * Settings shared by the Json instances that encode the models' JSON-backed fields; as in
 * WeeklyPlan, maps with structured keys are allowed.
 */
fun jsonConfigure(builder: JsonBuilder) {
    builder.allowStructuredMapKeys = true
}
