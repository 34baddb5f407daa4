package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.CO2Report

/**
 * Removes the CO2Report of the given gatewayId through [CO2ReportRealm].
 */
internal class CO2ReportRealmRemove(
    private val gatewayId: String,
    private val realm: CO2ReportRealm,
) : () -> Unit {
    override fun invoke() {
        // A new CO2Report with only gatewayId set is passed to remove; no stored record is read
        // first.
        val tempRecord = CO2Report().apply { this.gatewayId = this@CO2ReportRealmRemove.gatewayId }
        realm.remove(tempRecord)
    }
}
