/*
 * Shows one labelled switch whose starting state, label text, zone number and enabled flag come
 * from the arguments Bundle that newInstance builds. When the user flips the switch, the on/off
 * text changes at once. The hosting activity, if it implements IDerogaGeofencingCheckedChanged, is
 * then asked in a coroutine to apply the change for this zone. A false answer puts both the switch
 * and the text back. isRevertingSwitch keeps that programmatic reset from being reported as a new
 * user change.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.LabelWithCheckboxBinding
import kotlinx.coroutines.launch

class DerogaGeofencingFragment : FragmentBase() {

    override fun getScreenName() : String? {
        return "."
    }

    lateinit var binding: LabelWithCheckboxBinding

    /**
     * True only while the switch is being reset after a rejected change, so the change listener
     * ignores that programmatic toggle.
     */
    private var isRevertingSwitch = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = LabelWithCheckboxBinding.inflate(inflater, container, false)

        // Disabling only blocks the switch; the label and on/off text below are still filled in.
        if (!enabledView)
            binding.swtGeofencingOn.isEnabled = false

        binding.txtLabel.text = labelText

        val switchMonitor = binding.swtGeofencingOn
        switchMonitor.isChecked = isChecked

        // The listener also fires for programmatic changes to isChecked, which is why it checks
        // isRevertingSwitch before reacting.
        switchMonitor.setOnCheckedChangeListener { _, isChecked ->
            if (!isRevertingSwitch)
                handleCheckBoxCheckedChange(isChecked)
        }

        binding.txtMonitorThisDeviceOn.text = if (isChecked)
                resources.getText(R.string.on)
            else
                resources.getText(R.string.off)

        return binding.root
    }

    private fun handleCheckBoxCheckedChange(isChecked: Boolean) {
        // If the activity does not implement the interface, nothing happens: the on/off text is
        // not updated and the new switch state is neither reported nor reverted.
        val reactor = activity as? IDerogaGeofencingCheckedChanged
        reactor?.let {
            binding.txtMonitorThisDeviceOn.text = if (isChecked)
                resources.getText(R.string.on)
            else
                resources.getText(R.string.off)

            // lifecycleScope ties the call to the fragment's lifecycle, so it is cancelled when
            // the fragment is destroyed.
            lifecycleScope.launch {
                val result = reactor.onCheckChange(zoneNumber, isChecked)
                // The change was rejected: restore the previous switch state and its label
                if (!result) {
                    // Example: the user turns the switch on and the text shows on. When
                    // onCheckChange returns false, the switch goes back to off without calling the
                    // handler again, and the text shows off.
                    isRevertingSwitch = true
                    binding.swtGeofencingOn.isChecked = !isChecked
                    isRevertingSwitch = false
                    binding.txtMonitorThisDeviceOn.text = if (isChecked)
                        resources.getText(R.string.off)
                    else
                        resources.getText(R.string.on)
                }
            }
        }
    }

    val isChecked: Boolean
        get() {
            // Bundle.getBoolean yields false for a missing key, so the fallback after ?: applies
            // only when no arguments were set at all.
            return arguments?.getBoolean("isChecked") ?: false
        }

    val zoneNumber: Int
        get() {
            return arguments?.getInt("zoneNumber") ?: 0
        }

    private val labelText: String
        get() {
            return arguments?.getString("labelText") ?: ""
        }

    private val enabledView: Boolean
        get() {
            // Because getBoolean returns false for a missing key, the true default applies only
            // when arguments is null; a Bundle lacking the key gives a disabled switch.
            return arguments?.getBoolean("enabledView") ?: true
        }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isChecked  Initial state of the monitor switch.
         * @return A new instance of fragment DerogaGeofencingFragment.
         */
        fun newInstance(isChecked: Boolean, zoneNumber: Int, enabledView: Boolean, labelText: String)
                = DerogaGeofencingFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt("zoneNumber", zoneNumber)
                    putBoolean("isChecked", isChecked)
                    putString("labelText", labelText)
                    putBoolean("enabledView", enabledView)
                }
            }
    }
}
