/*
 * Shows one diagnostic row with a prompt, a value text and an optional unit. newInstance puts the
 * prompt and the unit flag into the arguments bundle, and onCreateView inflates the row and
 * applies both. setValue, setUnit and visibleOrGone write to the binding, so they only work after
 * onCreateView has run.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.databinding.AtagDiagnosticSettingsRowBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone

class AtagDiagnosticsLineFragment : FragmentBase() {

    private lateinit var binding : AtagDiagnosticSettingsRowBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment's view is attached to the container outside
        // this method, using the returned root.
        binding = AtagDiagnosticSettingsRowBinding.inflate(inflater, container, false)

        // Set prompt
        setPrompt(arguments?.getString("promptText"))

        // Display unit
        showUnit(arguments?.getBoolean("showUnit") ?: false)

        return binding.root
    }

    private fun showUnit(show: Boolean) {
        binding.txtUnit.visibleOrGone(show)
    }

    /**
     * The binding is lateinit, so calling this before onCreateView throws.
     */
    fun setValue(text : String){
        binding.txtValue.text = text
    }

    fun setUnit(unit : String){
        binding.txtUnit.text = unit
    }

    /**
     * This hides or shows the whole row, not only the unit text.
     */
    fun visibleOrGone(isVisible:Boolean){
        binding.diagnosticSettingsRow.visibleOrGone(isVisible)
    }

    fun setPrompt(prompt: String?) {
        binding.txtPrompt.text = prompt
    }

    companion object {
        fun newInstance(promptText: String, showUnit : Boolean): AtagDiagnosticsLineFragment {
            val fragment = AtagDiagnosticsLineFragment()
            val args = Bundle()
            args.putString("promptText", promptText)
            args.putBoolean("showUnit", showUnit)
            fragment.arguments = args
            return fragment
        }
    }
}
