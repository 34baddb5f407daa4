/*
 * Shows a dialog that asks for a scenario name and hands it to the hosting activity. The layout is
 * inflated with the AppThemeCaret theme and given a minimum width tied to the screen width. Once
 * the view exists, the old button row is hidden and the subtitle, Save and Dismiss controls are
 * shown. Save passes the typed text to the activity, if it implements IEventsHandler, and then
 * closes the dialog.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgSaveAsScenarioDialogBinding
import com.mimerio.aristonnet.android.infrastracture.DialogFragmentBase

class SaveAsScenarioDialog()
    : DialogFragmentBase() {

    /*
    Constructors/initializers
     */

    companion object {
        fun newInstance(context: Context): SaveAsScenarioDialog {
            val fragment = SaveAsScenarioDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /*
    UI definitions
     */

    interface  IEventsHandler {
        fun onScenarioSaved(scenarioName: String)
    }

    // View binding
    lateinit var binding : TimeProgSaveAsScenarioDialogBinding


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Set the layout inflater
        val ctx = ContextThemeWrapper(requireActivity(), R.style.AppThemeCaret)
        // Cloning the inflater into the themed wrapper makes the inflated views resolve their
        // attributes from AppThemeCaret instead of the activity's own theme.
        binding =  TimeProgSaveAsScenarioDialogBinding.inflate(inflater.cloneInContext(ctx), container, false)

        // Set dialog size as minimum
        setDialogSize(binding.root)

        return binding.root
    }

    private fun setDialogSize(view: View) {
        val width = resources.displayMetrics.widthPixels
        // Integer division keeps five sixths of the screen: with 1080 px, 1080 - 180 = 900 px.
        val minimum = width - width/6
        view.minimumWidth = minimum
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the GUI
        binding.lytOldButtons.visibility = View.GONE
        binding.txtSubtitle.visibility = View.VISIBLE
        binding.btnSave.visibility = View.VISIBLE
        binding.btnDismiss.visibility = View.VISIBLE

        // Action-listeners
        binding.btnSave.setOnClickListener {

            // Send the event
            val handler =
                if (activity is IEventsHandler) activity as IEventsHandler
                else null
            // The text is passed as typed, even when empty. If the activity is not an
            // IEventsHandler, the name is dropped and the dialog still closes.
            handler?.onScenarioSaved(binding.txtScenarioName.text.toString())

            dismiss()
        }

        binding.btnDismiss.setOnClickListener {
            dismiss()
        }
    }

}
