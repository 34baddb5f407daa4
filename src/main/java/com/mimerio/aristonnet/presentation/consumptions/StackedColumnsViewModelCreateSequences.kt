/*
 * A function object that asks the given filler to create its sequences, passing a freshly built
 * PlantFeatures and 1.0, and returns the filler's Iterable unchanged.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase

object StackedColumnsViewModelCreateSequences : (SequencesFillerBase) -> Iterable<Sequence> by { it.createSequences(PlantFeatures(), 1.0) }
