/*
 * Binds the Wi-Fi network step of the configuration wizard, both ways, to a
 * ConfigureWiFiNetworkStepModel taken from the injected wizard view model. onCreateView inflates
 * the binding and fills the two spinners. For each model property it then starts a coroutine on
 * the view lifecycle that collects the property's flow into a view, and registers a ViewHelper
 * listener that writes view changes back. A wait dialog follows writingWiFiConfig and is dismissed
 * in onStop. Keyboard visibility callbacks hide the buttons and restore the bottom margin captured
 * when the view was created.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgConfigureWifiNetworkStepFragmentBinding
import com.mimerio.aristonnet.android.helper.ObservablePropertyHelper
import com.mimerio.aristonnet.android.helper.Thickness
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * Implements IKeyboardVisibilityChangedListener so that onKeyboardVisibilityChanged can reflow the
 * layout when the soft keyboard opens or closes.
 */
class ConfigureWiFiNetworkStepFragment :
        WizStepFragmentBase(),
        IWizStepFragmentOfT<ConfigureWiFiNetworkStepModel>,
        IKeyboardVisibilityChangedListener
{
    // These getters read the lateinit binding on every access, so using any of them before
    // onCreateView assigns it throws UninitializedPropertyAccessException.
    internal val spWifiAuth: Spinner get() = binding.spWifiAuth

    internal val spWepAuth: Spinner get() = binding.spWepAuth

    internal val txtSsid: EditText get() = binding.txtSsid

    internal val textInputSsid: TextInputLayout get() = binding.textInputSsid

    internal val swtDhcp: SwitchCompat get() = binding.swtDhcp

    internal val noDhcpLayout: LinearLayout get() = binding.dhcpLayout

    internal val txtWifiPassword: EditText get() = binding.txtWifiPassword

    internal val txtAddress: EditText get() = binding.txtAddress

    internal val txtNetworkMask: EditText get() = binding.txtNetworkMask

    internal val txtGateway: EditText get() = binding.txtGateway

    internal val txtDns: EditText get() = binding.txtDns

    private val btnAbort: Button get() = binding.btnAbort

    private val btnNext: Button get() = binding.btnNext

    internal val checkShowWifiPassword: CheckBox get() = binding.checkShowWifiPassword

    internal val textInputWifiPassword: TextInputLayout get() = binding.textInputWifiPassword

    private val viewModel by inject<IWizardVwModel>()

    // The model is read from the lazily injected view model once, when the fragment instance is
    // constructed, so every view created by this fragment binds to that same model object.
    override var model: ConfigureWiFiNetworkStepModel = viewModel.configureWiFiNetworkStepModel

    private lateinit var binding: WificfgConfigureWifiNetworkStepFragmentBinding

    // Holds the margins of outerLinearLayout as inflated, so the original bottom margin can be
    // restored after the keyboard hides.
    private var mMargins: Thickness? = null

    // Non-null only between a true writingWiFiConfig emission and the next false emission or
    // onStop.
    internal var mWaitDialog: WaitDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = WificfgConfigureWifiNetworkStepFragmentBinding.inflate(inflater, container, false)

        // Every collector below runs in the view lifecycle scope and is cancelled when the view is
        // destroyed.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope

        // Both adapters must be in place before the collectors below call setSelection, because
        // those indices are positions in the same lists.
        initAuthSpinner()

        initWepAuthSpinner()

        val lblInsertWifiPasswordLayout = binding.lblInsertWifiPasswordLayout

        lifecycleScope.launch {
            // The value is mapped back to a spinner position by matching the first element of each
            // pair. For example, a value equal to the first element of the third pair selects
            // index 2. A value missing from the list leaves the current selection unchanged.
            model.wepAuth.mutableFlow.collectLatest { value ->
                val index = model.wepAuthList.value.indexOfFirst { it.first == value }
                if (index >= 0) {
                    spWepAuth.setSelection(index)
                }
            }
        }
        // Spinner selections are written back into model.wepAuth, which closes the two-way binding
        // with the collector above.
        ViewHelper.run { spWepAuth.addOnItemSelectedListener(model.wepAuth) }

        lifecycleScope.launch {
            model.ssid.mutableFlow.collectLatest { value ->
                if (txtSsid.text.toString() != (value ?: "")) {
                    txtSsid.setText(value)
                }
            }
        }
        ViewHelper.run { txtSsid.onTextChangedListenerValueNullable(model.ssid) }

        lifecycleScope.launch {
            // The SSID field can be edited only while isHiddenNetwork is true.
            model.isHiddenNetwork.mutableFlow.collectLatest { value ->
                txtSsid.isEnabled = value
            }
        }

        lifecycleScope.launch {
            model.enterPasswordPromptVisible.mutableFlow.collectLatest { value ->
                lblInsertWifiPasswordLayout.visibleOrGone(value)
            }
        }

        lifecycleScope.launch {
            model.dhcp.mutableFlow.collectLatest { value ->
                swtDhcp.isChecked = value
                // With DHCP on, the static address fields are hidden. With DHCP off, they are
                // shown.
                noDhcpLayout.visibleOrGone(!value)
            }
        }
        ViewHelper.run { swtDhcp.addSwitchListener(model.dhcp) }

        lifecycleScope.launch {
            model.auth.mutableFlow.collectLatest { value ->
                val index = model.authList.value.indexOfFirst { it.first == value }
                if (index >= 0) {
                    spWifiAuth.setSelection(index)
                }
            }
        }
        ViewHelper.run { spWifiAuth.addOnItemSelectedListener(model.auth) }

        lifecycleScope.launch {
            model.wepAuthVisible.mutableFlow.collectLatest { value ->
                spWepAuth.visibleOrGone(value)
            }
        }

        lifecycleScope.launch {
            model.wiFiPassword.mutableFlow.collectLatest { value ->
                if (txtWifiPassword.text.toString() != (value ?: "")) {
                    txtWifiPassword.setText(value)
                }
            }
        }
        ViewHelper.run { txtWifiPassword.onTextChangedListenerValueNullable(model.wiFiPassword) }

        lifecycleScope.launch {
            model.address.mutableFlow.collectLatest { value ->
                if (txtAddress.text.toString() != value) {
                    txtAddress.setText(value)
                }
            }
        }
        ViewHelper.run { txtAddress.onTextChangedListener(model.address) }

        lifecycleScope.launch {
            model.networkMask.mutableFlow.collectLatest { value ->
                if (txtNetworkMask.text.toString() != value) {
                    txtNetworkMask.setText(value)
                }
            }
        }
        ViewHelper.run { txtNetworkMask.onTextChangedListener(model.networkMask) }

        lifecycleScope.launch {
            model.gateway.mutableFlow.collectLatest { value ->
                if (txtGateway.text.toString() != value) {
                    txtGateway.setText(value)
                }
            }
        }
        ViewHelper.run { txtGateway.onTextChangedListener(model.gateway) }

        lifecycleScope.launch {
            model.dns.mutableFlow.collectLatest { value ->
                if (txtDns.text.toString() != value) {
                    txtDns.setText(value)
                }
            }
        }
        ViewHelper.run { txtDns.onTextChangedListener(model.dns) }

        lifecycleScope.launch {
            model.passwordMasked.mutableFlow.collectLatest { value ->
                checkShowWifiPassword.isChecked = !value
                toggleVisibilityPassword(txtWifiPassword)
            }
        }

        lifecycleScope.launch {
            model.wiFiPasswordVisible.mutableFlow.collectLatest { value ->
                textInputWifiPassword.visibleOrGone(value)
            }
        }

        // assign property to ui enabled
        btnNext?.isEnabled = model.next.enabled()

        lifecycleScope.launch {
            model.writingWiFiConfig.mutableFlow.collectLatest { value ->
                if (value) {
                    if (mWaitDialog == null) {
                        mWaitDialog = WaitDialog(requireActivity())
                        mWaitDialog?.show()
                    }
                } else {
                    // A false emission dismisses the current dialog, if any, and forgets it so
                    // that the next true emission creates a new one.
                    mWaitDialog?.dismiss()
                    mWaitDialog = null
                }
            }
        }

        btnAbort?.setOnClickListener {
            handleBtnAbortClick()
        }

        btnNext?.setOnClickListener {
            handleBtnNextClick()
        }

        checkShowWifiPassword?.setOnClickListener {
            checkShowWifiPasswordClick()
        }

        // Each text change runs the space-stripping check in txtWifiPasswordTextChanged.
        txtWifiPassword?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                txtWifiPasswordTextChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        // inizializzo per forzare l'allineamento tra ui e view-model.
        ObservablePropertyManager.getObservableProperties()
                .filterIsInstance<ObservableProperty<Any?>>()
                .forEach {
                    // filterIsInstance cannot check the erased type argument, so it keeps every
                    // ObservableProperty the manager returns. Each of those whose value is null is
                    // set to an empty string.
                    if (it.value == null) {
                        it.value = ""
                    }
                }

        // Captured after inflation, so it reflects the layout's own margins before any keyboard
        // adjustment.
        mMargins = ViewGroupHelper.run { binding.outerLinearLayout.getMargins() }
        return binding.root
    }

    private fun txtWifiPasswordTextChanged() {
        // The setText call re-enters the TextWatcher, but the second pass finds no space and
        // stops. For example, "ab c" becomes "abc", and the cursor moves to position 3.
        if (txtWifiPassword.text.contains(" ")) {
            txtWifiPassword.setText(txtWifiPassword.text.toString().replace(" ", ""))
            txtWifiPassword.setSelection(txtWifiPassword.text.length)
        }
    }

    private fun checkShowWifiPasswordClick() {
        // Flipping passwordMasked drives the collector in onCreateView, which updates both the
        // checkbox and the input type.
        model.passwordMasked = ObservablePropertyHelper.run { model.passwordMasked.toggle() }
    }

    override fun onStop() {
        super.onStop()

        // The field is cleared before dismissing, so after the fragment stops, a later true
        // emission builds a fresh dialog instead of reusing a dismissed one.
        val dialog = mWaitDialog

        mWaitDialog = null

        dialog?.dismiss()
    }

    private fun initWepAuthSpinner() {
        // The adapter shows the second element of each pair, in wepAuthList order, so adapter
        // positions match the indexOfFirst lookup in the wepAuth collector.
        val spinnerAdapter = ArrayAdapter<String>(
            requireActivity(),
            R.layout.spinner_layout,
            model.wepAuthList.value.map { it.second }
        )

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout)

        spWepAuth.adapter = spinnerAdapter
    }


    private fun initAuthSpinner() {
        // Items are built in authList order, so positions match the index lookup in the auth
        // collector.
        val spinnerAdapter = ArrayAdapter<SpinnerItem<eWiFiAuth>>(
            requireActivity(), R.layout.spinner_layout,
            model.authList.value.map { SpinnerItem(it.first, it.second) })
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout)
        spWifiAuth.adapter = spinnerAdapter
        // Position 0 is only a starting point; the auth collector selects the model's value once
        // it is found in the list.
        spWifiAuth.setSelection(0)
    }



    private fun handleBtnNextClick() {
        model.next.execute()
    }

    private fun handleBtnAbortClick() {
        // The caption strings are resolved here and passed to the confirm box. Only the confirming
        // choice runs model.abort, and the cancel lambda does nothing.
        val caption = getString(R.string.wifiConfigurationTitle)
        val okCaption = getString(R.string.ok)
        val noCaption = getString(R.string.cancel)
        val content = getString(R.string.msgConfirmAbortProductConfiguration)

        messageBox
                .showConfirm(
                        requireActivity(),
                        content,
                        { model.abort.execute() },
                        { },
                        caption,
                        okCaption,
                        noCaption
                )
    }

    internal fun toggleVisibilityPassword(field: EditText) {
        // Masked uses the text class with the password variation; unmasked sets only the
        // visible-password variation. In both branches the cursor is moved to the end of the text
        // after inputType is replaced.
        if (model.passwordMasked.value) {
            field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            field.setSelection(field.text.length)
        } else {
            field.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            field.setSelection(field.text.length)
        }
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // The buttons are hidden while the keyboard is shown, and the bottom margin drops to 0.
        // When the keyboard hides, the margin returns to the bottom value captured in
        // onCreateView.
        binding.buttonContainer.visibleOrGone(!visible)
        
        ViewGroupHelper.run { binding.outerLinearLayout.setMargins(bottom = if (visible) { 0 } else { mMargins?.bottom }) }
    }
}
