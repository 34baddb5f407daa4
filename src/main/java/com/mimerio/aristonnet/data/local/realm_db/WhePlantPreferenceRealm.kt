/*
 * Repository for WhePlantPreference that creates preferences on demand. A single-key lookup goes
 * through tryGetOrCreate, which returns the stored record, or saves and returns a new one when the
 * injected plant repository knows the gateway.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WhePlantPreference
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantRealm
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WhePlantPreferenceRealm : RepositoryWithGatewayId<WhePlantPreference>(WhePlantPreference::class), IWhePlantPreferenceRealm, KoinComponent
{
    private val whePlantRealm: IWhePlantRealm by inject()

    // Because of this override, any single-key get may write a new record.
    override fun get(key: String): WhePlantPreference?
    {
        return tryGetOrCreate(key)
    }

    override fun tryGetOrCreate(gatewayId: String) : WhePlantPreference?
    {
        // super.get is used because calling this class's get would recurse back here without end.
        val p = super.get(gatewayId)
        if (p != null)
        {
            return p
        }

        // With no plant for this gateway, no preference is created and null is returned.
        val obj = whePlantRealm.get(gatewayId)
        if (obj == null)
        {
            return null
        }

        val newv = WhePlantPreference()
        newv.gatewayId = gatewayId

        // The new record is saved before returning, so the next lookup finds it.
        addOrUpdate(newv)

        return newv
    }
}
