/*
 * Orders DataItems ascending by the weight that SlpDhwSettingsViewModel.Companion.sortWeight gives
 * each one.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.DataItem

class SlpDhwSettingsViewModelSortedItemsComparator : Comparator<DataItem> {
  /**
   * If a weight can be null, compareValues sorts a null weight before any non-null one.
   */
  override fun compare(a: DataItem, b: DataItem): Int = compareValues(
      SlpDhwSettingsViewModel.Companion.sortWeight(a),
      SlpDhwSettingsViewModel.Companion.sortWeight(b))
}
