/*
 * Fills the donut footer with the self-consumed energy and the rest of the total. It does this
 * only for the Whe product type, and only when the current gateway's plant record has a positive
 * hemPeakMgmtAndSelfConsSupported. The total comes from the model's chart data and the
 * self-consumed part from the passed data. Each is replaced by its default map when
 * isDataAvailable is false.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.DonutData
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eViewMode

internal fun ConsumptionDonutFragment.updateFooter(data: DonutData) {
    if (appState.productType == eProductType.Whe) {
        val wheInfo = database.whePlantRealm.get(appState.currentGatewayId)
        if (wheInfo != null) {
            if (wheInfo.hemPeakMgmtAndSelfConsSupported != null && wheInfo.hemPeakMgmtAndSelfConsSupported!! > 0) {
                val totalUsedEnergy = if (isDataAvailable) {
                    model.chartData.value.getValues().values.sum()
                } else {
                    defaultValues.values.sum()
                }

                val selfConsumption = if (isDataAvailable) {
                    data.getValues().values.sum()
                } else {
                    defaultValuesSc.values.sum()
                }

                val formatter: (Double) -> String =
                    if (model.viewMode.value == eViewMode.Currency)
                        CurrencyFormatter
                    else
                        KwhFormatter

                // Left: self-consumed share, right: the remainder of the total
                txtFooterLeftVal.text = formatter(selfConsumption)
                // For example, a total of 10.0 with self-consumption of 4.0 shows 6.0 here.
                txtFooterRightVal.text = formatter(totalUsedEnergy - selfConsumption)
            }
        }
    }
}
