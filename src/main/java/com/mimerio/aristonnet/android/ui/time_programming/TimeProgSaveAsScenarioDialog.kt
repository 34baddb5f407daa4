/*
 * A dialog that asks for a scenario name and reports it to the hosting activity. The view is
 * inflated with a themed inflater. onViewCreated then wires OK to pass the text field's content
 * through IEventsHandler and close the dialog, while Cancel only closes it.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgSaveAsScenarioDialogBinding
import com.mimerio.aristonnet.android.infrastracture.DialogFragmentBase

class TimeProgSaveAsScenarioDialog : DialogFragmentBase() {

    companion object {
        /**
         * Arguments start as an empty Bundle, and this class reads none of them.
         */
        fun newInstance(): TimeProgSaveAsScenarioDialog {
            return TimeProgSaveAsScenarioDialog().apply {
                arguments = Bundle()
            }
        }
    }

    lateinit var binding: TimeProgSaveAsScenarioDialogBinding

    /**
     * The host activity must implement this interface. Any other host receives no callback.
     */
    interface IEventsHandler {
        fun onScenarioSaved(scenarioName: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Wrapping the activity in a ContextThemeWrapper applies R.style.AppThemeCaret only to the
        // views inflated here.
        binding = TimeProgSaveAsScenarioDialogBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppThemeCaret)),
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = this
        binding.btnOk.setOnClickListener {
            val handler = activity as? IEventsHandler
            handler?.onScenarioSaved(txtScenarioName?.text.toString())
            // The dialog is dismissed whether or not a handler was found.
            container.dismiss()
        }
        binding.btnCancel.setOnClickListener { container.dismiss() }
    }

    /**
     * Looked up from the current view on every access, and null while the dialog has no view.
     */
    private val txtScenarioName: EditText?
        get() = view?.findViewById(R.id.txtScenarioName)
}
