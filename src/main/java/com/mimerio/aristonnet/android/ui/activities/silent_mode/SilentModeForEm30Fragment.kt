/*
 * Shows a screen whose title text comes from the launching Intent. The companion `intentFor` packs
 * a `SilentModeEm30Parameters` into extras under the `IntentKeys` names, and `onCreate` reads
 * those extras back. `onCreate` inflates the data-binding layout before calling `super.onCreate`,
 * then sets the toolbar as the action bar.
 */
package com.mimerio.aristonnet.android.ui.activities.silent_mode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SilentModeEm30FragmentBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class SilentModeForEm30Fragment : FragmentActivityBase() {

    /**
     * `intentFor` writes with these keys and `onCreate` reads with them, so a renamed key must
     * change on both sides.
     */
    object IntentKeys {
        const val PageTitle = "PageTitle"
        const val Description = "Description"
        const val Em30QuietOptions = "Em30QuietOptions"
    }

    class SilentModeEm30Parameters(
            var pageTitle: String?,
            var description: String?,
            var em30QuietOptions: Boolean
    )

    private lateinit var binding: SilentModeEm30FragmentBinding

    /**
     * Holds the boolean extra as text, either "true" or "false".
     */
    private var em30QuietOptions: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.silent_mode_em30_fragment)
        super.onCreate(savedInstanceState)
        val toolbar: Toolbar = binding.toolbarEmpty.toolbar
        this.setToolbarAsActionBar(toolbar, true)

        binding.txtTitle.text = intent.getStringExtra(IntentKeys.PageTitle)
        // `getBooleanExtra` falls back to false, so a launch without this extra stores "false".
        em30QuietOptions = intent.getBooleanExtra(IntentKeys.Em30QuietOptions, false).toString()
    }

    companion object {
        /**
         * Copies each of the three parameter fields into an extra of the same name and targets
         * this activity class.
         */
        fun intentFor(context: Context, intentParams: SilentModeEm30Parameters): Intent {
            val intent = Intent(context, SilentModeForEm30Fragment::class.java)
            intent.putExtra(IntentKeys.PageTitle, intentParams.pageTitle)
            intent.putExtra(IntentKeys.Description, intentParams.description)
            intent.putExtra(IntentKeys.Em30QuietOptions, intentParams.em30QuietOptions)
            return intent
        }
    }
}
