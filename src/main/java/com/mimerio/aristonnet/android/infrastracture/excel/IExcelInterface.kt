/*
 * Declares a single callback that receives an energy type when a consumption download is
 * requested.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.models.eEnergy

interface IExcelInterface {
    fun onDownloadConsumptionsClicked(energy: eEnergy)
}
