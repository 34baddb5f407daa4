/*
 * Groups the time-programming screen's helper types: program-kind enums, the Intent extra names, a
 * reader that parses the launch Intent and stores a banner timestamp in shared preferences, a
 * listener that turns layout or scroll callbacks into a Deferred the activity can await, and a
 * mutable state holder. IntentValues reads its extras with string literals that match IntentKeys,
 * so renaming a key means changing both places.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver

import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.SerializableState

import kotlinx.coroutines.Deferred

class TimeProgrammingActivityNestedTypes {
    private enum class eHeatingOrCooling(override val value: Int) : EnumWithValue {
        /** Value: 1 */
        Heating(1),

        /** Value: 2 */
        Cooling(2)
    }

    enum class eProgType(override val value: Int) : EnumWithValue {
        Zone(1),

        Dhw(2),

        Buffer(3),

        Zcw(4)
    }

    object IntentKeys {
        public const val ZoneNumber: String = "ZoneNumber"
        public const val ZoneName: String = "ZoneName"
        public const val WithDrawer: String = "WithDrawer"
        public const val ProgType: String = "ProgType"
        public const val BannerTimestamp: String = "BannerTimestamp"
        public const val GatewayId: String = "GatewayId"
    }

    class IntentValues(intent: Intent, context: Context) {
        /**
         * The default of -1 applies when the extra is absent, and it makes isZone false.
         */
        public val zoneNumber: Int = intent.getIntExtra("ZoneNumber", -1)

        public val zoneName: String? = intent.getStringExtra("ZoneName")

        public val withDrawer: Boolean = intent.getBooleanExtra("WithDrawer", false)

        /**
         * The extra is used as a zero-based position in declaration order and is not matched
         * against value. A missing extra gives 0, which selects Zone, and 3 selects Zcw. Any
         * number outside 0..3 throws IndexOutOfBoundsException.
         */
        public val progType: eProgType = eProgType.entries.get(intent.getIntExtra("ProgType", 0))

        /**
         * Only zone numbers 1 through 6 count as a zone. For example, 6 gives true, while 7 and
         * the default -1 give false.
         */
        public val isZone: Boolean
            get() = 1 <= this.zoneNumber && this.zoneNumber < 7

        public val dhwProg: Boolean
            get() = this.progType == eProgType.Dhw

        public val bufferProg: Boolean
            get() = this.progType == eProgType.Buffer

        /**
         * Constructing this object writes to shared preferences as a side effect, and it does so
         * only when the timestamp is present and not blank. The key is the gateway id followed by
         * the suffix, and a missing gateway id becomes the text "null" in the key.
         */
        init {
            val bannerTimestamp: String? = intent.getStringExtra("BannerTimestamp")
            if (bannerTimestamp.isNullOrBlank().not()) {
                val gatewayId = intent.getStringExtra("GatewayId")

                // Remember the banner timestamp for this gateway
                context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).edit().putString(
                    gatewayId + "show_smart_scheduling_banner",
                    bannerTimestamp
                ).apply()
            }
        }
    }

    class LayoutListener(private val activity: TimeProgrammingActivity) :
        ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener {
        /**
         * Backs the public task and is completed with 0 by the first callback that finds the
         * layout ready.
         */
        private val tcs = TaskCompletionSource<Int>()

        public val task: Deferred<Int>
            get() = this.tcs.task

        /**
         * Both screen coordinates of the save button must be non-zero, so a button placed at (0,
         * 240) counts as not ready.
         */
        private val layoutReady: Boolean
            get() {
                val location = IntArray(2)
                this.activity.btnSaveSchedulingAsScenarios.getLocationOnScreen(location)
                return location[0] != 0 && location[1] != 0
            }

        /**
         * As written this always returns true, so the first global-layout or scroll callback
         * completes the task.
         */
        fun isReady(): Boolean {
            return true
        }

        override fun onGlobalLayout() {
            if (this.isReady()) this.tcs.trySetResult(0)
        }

        override fun onScrollChanged() {
            if (this.isReady()) this.tcs.trySetResult(0)
        }
    }

    /**
     * A mutable holder for the activity's run-once flag, its fragment tag and its serializable
     * state, which starts out as a fresh SerializableState.
     */
    class MyState {
        public var runOnce: Boolean = false

        public var timeProgFragmentTag: String? = null

        public var value: SerializableState = SerializableState()
    }
}
