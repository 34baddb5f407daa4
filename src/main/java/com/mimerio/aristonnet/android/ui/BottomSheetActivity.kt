/*
 * Hosts a bottom sheet screen with a title, body, two selector cards and confirm and cancel
 * buttons, inflated through view binding; subclasses reach the views through read-only properties.
 */
package com.mimerio.aristonnet.android.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.mimerio.aristonnet.android.databinding.BottomSheetActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

open class BottomSheetActivity : FragmentActivityBase() {
	
	/**
	 * Assigned in onCreate, so reading any view property before then throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: BottomSheetActivityBinding
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// The content view and toolbar are set before super.onCreate, so whatever the base class
		// does there finds them in place.
		binding = BottomSheetActivityBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setToolbarAsActionBar(binding.toolbar.toolbar)
		super.onCreate(savedInstanceState)
	}

	val tvTitle: AppCompatTextView get() = binding.tvTitle
	val tvBody: AppCompatTextView get() = binding.tvBody
	val cardSelector: CardView get() = binding.cardSelector
	/**
	 * Maps to the binding field tvSelectorHeaeder, which view binding names after the layout id.
	 */
	val tvSelectorHeader: AppCompatTextView get() = binding.tvSelectorHeaeder
	val tvSelectorValue: AppCompatTextView get() = binding.tvSelectorValue
	val secondaryCardSelector: CardView get() = binding.secondaryCardSelector
	val tvSecondarySelectorHeader: AppCompatTextView get() = binding.tvSecondarySelectorHeaeder
	val tvSecondarySelectorValue: AppCompatTextView get() = binding.tvSecondarySelectorValue
	/**
	 * The OK button is the layout's btnConfirm view.
	 */
	val btnOk: AppCompatButton get() = binding.btnConfirm
	val btnCancel: AppCompatButton get() = binding.btnCancel
}
