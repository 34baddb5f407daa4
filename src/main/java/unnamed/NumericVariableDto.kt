package unnamed

import com.mimerio.aristonnet.data.remote.dto.NumericVariableBaseDto
import kotlinx.serialization.Serializable

/**
 * Numeric variable as the cloud API sends it: value, limits and the step between settable values.
 */
@Serializable
class NumericVariableDto : NumericVariableBaseDto() {
    var step: Double = 0.0

    /**
     * False while every field keeps its default, that is when the gateway sent no variable.
     */
    fun isDefined(): Boolean = !(value == 0.0 && min == 0.0 && max == 0.0 && step == 0.0)
}
