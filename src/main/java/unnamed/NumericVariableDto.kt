package unnamed

import com.mimerio.aristonnet.data.remote.dto.NumericVariableBaseDto
import kotlinx.serialization.Serializable
import kotlin.math.abs

/**
 * Numeric variable as the cloud API sends it: value, limits and the step between settable values.
 */
@Serializable
class NumericVariableDto : NumericVariableBaseDto() {
    var step: Double = 0.0

    /**
     * As NumericVariableHelper.isDefined: a variable whose step, min and max are all within 1e-9
     * of zero counts as undefined, whatever its value.
     */
    fun isDefined(): Boolean = !(abs(step) < 0.000000001 && abs(min) < 0.000000001 && abs(max) < 0.000000001)
}
