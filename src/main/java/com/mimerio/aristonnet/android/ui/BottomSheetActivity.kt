package com.mimerio.aristonnet.android.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.mimerio.aristonnet.android.databinding.BottomSheetActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

/**
 * Open base for bottom-sheet screens; subclasses fill the title, body, selectors and buttons
 * through the getters.
 */
open class BottomSheetActivity : FragmentActivityBase() {
	
	private lateinit var binding: BottomSheetActivityBinding
	
	/**
	 * The binding, content view and toolbar are all set before super.onCreate, so code run from
	 * there can already call the getters.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		binding = BottomSheetActivityBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setToolbarAsActionBar(binding.toolbar.toolbar)
		super.onCreate(savedInstanceState)
	}

	/**
	 * Every getter throws UninitializedPropertyAccessException if called before onCreate assigns
	 * binding.
	 */
	fun getTvTitle(): AppCompatTextView = binding.tvTitle
	fun getTvBody(): AppCompatTextView = binding.tvBody
	fun getCardSelector(): CardView = binding.cardSelector
	fun getTvSelectorHeader(): AppCompatTextView = binding.tvSelectorHeaeder
	fun getTvSelectorValue(): AppCompatTextView = binding.tvSelectorValue
	fun getSecondaryCardSelector(): CardView = binding.secondaryCardSelector
	fun getTvSecondarySelectorHeader(): AppCompatTextView = binding.tvSecondarySelectorHeaeder
	fun getTvSecondarySelectorValue(): AppCompatTextView = binding.tvSecondarySelectorValue
	fun getBtnOk(): AppCompatButton = binding.btnConfirm
	fun getBtnCancel(): AppCompatButton = binding.btnCancel
}
