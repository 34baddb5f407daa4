// Members of another version of PlantSettingsViewModel, which came with its pieces: the hybrid
// mode, its options and its text are built on combined properties (CombineProperty, asProperty,
// asPropertyEx) and on data item lookups (allHybridModeOptions, dataItem) that exist nowhere in
// this tree. This version keeps them as plain properties that its refresh fills. Kept out of the
// build (build-excludes.txt), as the README says.
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx

class PlantSettingsViewModelOtherVersion {
    private val _hybridMode = CombineProperty()
    val hybridMode: ObservablePropertyEx<Int> = _hybridMode.asPropertyEx(0) { a -> a }

    private val _hybridModeOptions = CombineProperty()
    /**
     * The options are re-read from the hybrid-mode options data item only once loading has
     * finished. While loading, the value held by _hybridModeOptions is kept.
     */
    val hybridModeOptions: ObservableProperty<Map<Int, String>?> =
        _hybridModeOptions.asProperty { a -> if (!isLoading.value) allHybridModeOptions.from(dataItem(eDataItemId.cetHPTypeSetOptionID)) else a.value }

    var hybridModeText = _hybridModeOptions.asPropertyEx { computeHybridModeText(this) }
}
