/*
 * Draws a two-position switch between an energy side and a currency side, and reports each switch
 * to the hosting activity. `mEditingEuro` holds the current side. It starts from the fragment
 * arguments in `onCreateView` and is flipped by `handleSwitchClick`, which slides the knob image
 * 42dp with a `TranslateAnimation` and swaps the label colours once the slide ends. Taps on the
 * knob and the oval, plus programmatic calls to `setEditingEuro`, all go through that one method.
 * While inhibited, the knob does not move and the state stays the same, but the host is still
 * notified. The label setters use the view binding, so they only work after `onCreateView` has
 * run.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SwitchFragmentBinding

class SwitchFragment : Fragment() {

    private lateinit var binding: SwitchFragmentBinding
    private var isInhibited: Boolean = false
    /**
     * Live side of the switch: true means currency. It can differ from the `editingInEuro`
     * argument once the user has switched.
     */
    private var mEditingEuro: Boolean = false

    private val imgCircle: ImageView get() = binding.imgCircle
    private val imgOval: ImageView get() = binding.imgOval
    private val txtEnergy: TextView get() = binding.txtKwh
    private val txtCurrency: TextView get() = binding.txtEuro

    /**
     * Initial side from the arguments; this is false when there are no arguments or the key is
     * missing.
     */
    private val editingInEuro get() = arguments?.getBoolean(IntentKey.editingInEuro) ?: false

    companion object {
        fun newInstance(editingInEuro: Boolean): SwitchFragment {
            val fragment = SwitchFragment()

            val args = Bundle()
            fragment.arguments = args
            // The bundle is attached before it is filled, so this safe call writes into that same
            // bundle.
            fragment.arguments?.putBoolean(IntentKey.editingInEuro, editingInEuro)

            return fragment
        }
    }

    object IntentKey {
        var editingInEuro = "editingInEuro"
    }

    /**
     * Nothing is sent if the activity does not implement `IEventHandler`; an untagged fragment
     * sends an empty tag.
     */
    private fun click(editInEuro: Boolean) {
        (activity as? IEventHandler)?.onClick(editInEuro, tag ?: "")
    }

    interface IEventHandler {
        fun onClick(isCurrency: Boolean, switchTag: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = SwitchFragmentBinding.inflate(inflater, container, false)

        imgCircle.setOnClickListener {
            handleImgCircleClick()
        }
        imgOval.setOnClickListener {
            handleOvalClick()
        }
        // When starting on the currency side, a slide from offset to offset with `fillAfter` keeps
        // the knob drawn at the right end, for example 84px at density 2.0.
        mEditingEuro = editingInEuro
        if (mEditingEuro) {
            val offset = 42 * resources.displayMetrics.density
            val atCurrency = TranslateAnimation(offset, offset, 0f, 0f)
            atCurrency.fillAfter = true
            imgCircle.startAnimation(atCurrency)
            txtEnergy.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.switch_fragment_inactive_text)
            )
            txtCurrency.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.switch_fragment_active_text)
            )
        }

        return binding.root
    }

    /**
     * Uses the lateinit binding, so calling it before `onCreateView` throws.
     */
    fun setCurrencyLabel(label: String) {
        txtCurrency.text = label
    }

    fun setEnergyLabel(label: String) {
        txtEnergy.text = label
    }

    private fun handleOvalClick() {
        // From the currency side only the knob switches back; an oval tap is ignored.
        if (mEditingEuro) return
        handleSwitchClick()
    }

    private fun handleImgCircleClick() {
        handleSwitchClick()
    }

    private fun handleSwitchClick() {
        // When inhibited, there is no animation and no state change, but the host is told of the
        // side a switch would have reached.
        return if (!isInhibited) {
            // Clearing any running slide makes the new one start from its fixed endpoints rather
            // than mid-way.
            if (imgCircle.animation != null) {
                imgCircle.clearAnimation()
            }
            val currentDensity = resources.displayMetrics.density

            val translateAnimation: TranslateAnimation

            // Going back to energy slides from 42dp to 0; the colours change only when the 500ms
            // slide ends.
            if (mEditingEuro) {
                translateAnimation =
                    TranslateAnimation((42 * currentDensity), 0F, 0F, 0F)
                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {

                        txtEnergy.setTextColor(
                            ContextCompat.getColor(requireContext(),
                                R.color.switch_fragment_active_text)
                        )
                        txtCurrency.setTextColor(
                            ContextCompat.getColor(requireContext(),
                                R.color.switch_fragment_inactive_text)
                        )
                    }
                })
            } else {
                translateAnimation =
                    TranslateAnimation(0f, (42 * currentDensity), 0f, 0f)
                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {

                        binding.txtKwh.setTextColor(ContextCompat.getColor(
                            requireContext(),
                            R.color.switch_fragment_inactive_text))
                        binding.txtEuro.setTextColor(ContextCompat.getColor(requireContext(),
                            R.color.switch_fragment_active_text
                        ))
                    }
                })
            }
            // The state flips before the animation starts, so `click` and `isEditingEuro` report
            // the new side at once while the colours lag behind.
            mEditingEuro = !mEditingEuro
            translateAnimation.duration = 500
            translateAnimation.repeatCount = 0
            translateAnimation.fillAfter = true
            binding.imgCircle.startAnimation(translateAnimation)

            click(mEditingEuro)
        } else {
            click(!mEditingEuro)
        }
    }

    /**
     * This follows the same path as a tap, so it animates and notifies the host; when inhibited,
     * the state stays unchanged.
     */
    fun setEditingEuro(isEditingEuro: Boolean) {
        if (isEditingEuro != mEditingEuro)
            toggle()
    }

    private fun toggle() {
        handleSwitchClick()
    }

    fun isEditingEuro(): Boolean {
        return mEditingEuro
    }

    fun isInhibited(): Boolean {
        return isInhibited
    }

    /**
     * Blocks the knob slide and the state change in `handleSwitchClick` without blocking
     * notifications.
     */
    fun setInhibited(inhibited: Boolean) {
        isInhibited = inhibited
    }
}
