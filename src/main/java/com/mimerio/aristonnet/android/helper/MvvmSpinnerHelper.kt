/*
 * Binds Android Spinners to observable view-model properties and shows a single prompt entry until
 * real options exist. ensureInitialized must run first for each spinner. It stores the prompt
 * adapter and a model over the selected-item and options properties, and installs a touch listener
 * that runs the fill command lazily. updateSpinner then reads that model and installs an adapter
 * for the full options, for the selected item alone, or for the prompt. Per-spinner state sits in
 * three maps keyed by Spinner, and the spinner's tag marks a fill in progress.
 */
package com.mimerio.aristonnet.android.helper

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Spinner

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.infrastructures.enumerate

class MvvmSpinnerHelper<TBoundItem>(private var mSpinnerLayoutId: Int, equalityComparer: ((TBoundItem?, TBoundItem?) -> Boolean)?, isLoaded: ((List<TBoundItem?>?) -> Boolean)? = null) {

    /** Used to detect if the spinner adapter was modified */
    private val mEmptyAdapterMap: MutableMap<Spinner, ArrayAdapter<TBoundItem>?> = LinkedHashMap()

    /** Prompt adapter per spinner, kept for showing the prompt again */
    private val mPromptAdapterMap: MutableMap<Spinner, ArrayAdapter<TBoundItem>> = LinkedHashMap()

    private val mModelMap: MutableMap<Spinner, SpinnerModel<TBoundItem>> = LinkedHashMap()

    private var mEqualityComparer: (TBoundItem?, TBoundItem?) -> Boolean

    private var mIsLoaded: (List<TBoundItem?>?) -> Boolean

    fun ensureInitialized(spinner: Spinner, activity: Activity,
                                 prompt: String,
                                 fillCommand: IMvvmCommand,
                                 boundItemProperty: ObservableProperty<out TBoundItem?>,
                                 optionsProperty: ObservableProperty<out List<TBoundItem?>?>) {
        // Entries are never removed, even after updateSpinner nulls the value, so repeat calls for
        // the same spinner are ignored along with their new arguments.
        if (mEmptyAdapterMap.containsKey(spinner)) {
            return
        }
        // The spinner starts with one entry, the prompt text, and this adapter is kept for showing
        // the prompt again.
        val promptList: List<TBoundItem> = listOf(prompt) as List<TBoundItem>
        val emptyAdapter: ArrayAdapter<TBoundItem> = ArrayAdapter(activity, mSpinnerLayoutId, promptList)
        emptyAdapter.setDropDownViewResource(mSpinnerLayoutId)
        mEmptyAdapterMap[spinner] = emptyAdapter
        mPromptAdapterMap[spinner] = emptyAdapter
        mModelMap[spinner] = SpinnerModel(boundItemProperty, optionsProperty)
        spinner.adapter = emptyAdapter
        // When no fill is running and the options are not loaded, a touch sets the tag, starts the
        // fill and is consumed, so the prompt list does not open. The callback clears the tag and
        // opens the spinner if options arrived. Touches during a fill are consumed as well.
        spinner.setOnTouchListener { view, motionEvent ->
            if (null === spinner.tag && !mIsLoaded(optionsProperty.value)) {
                spinner.tag = "loading"
                fillCommand.execute {
                    activity.runOnUiThread {
                        spinner.tag = null
                        if (!optionsProperty.value.isNullOrEmpty()) {
                            spinner.performClick()
                        }
                    }
                }
                true
            } else {
                // let the touch through only when the options are already loaded
                null !== spinner.tag
            }
        }
    }

    fun updateSpinner(spinner: Spinner, activity: Activity) {
        val model: SpinnerModel<TBoundItem>? = mModelMap[spinner]
        val selectedItem = model?.selectedItem
        val items = model?.items
        val adapter = spinner.adapter
        // Two or more options count as a real list, matching the default loaded check. For
        // example, [A, B, C] with B selected gives selection 1, and a selection missing from the
        // list gives -1, which is reset to 0.
        if (items != null && items.size >= 2) {
            val dataAdapter = ArrayAdapter(activity, mSpinnerLayoutId, items)
            spinner.adapter = dataAdapter
            var selection = 0
            if (selectedItem != null) {
                selection = with(EnumerableEx) { items.indexOf(selectedItem, mEqualityComparer) }
            }
            if (selection < 0) {
                selection = 0
            }
            dataAdapter.notifyDataSetChanged()
            spinner.setSelection(selection)
            if (mEmptyAdapterMap[spinner] != adapter) {
                // null indicates the adapter was changed
                mEmptyAdapterMap[spinner] = null
            }
        } else if (selectedItem != null) {
            // With fewer than two options but a selection, show only the list that enumerate()
            // builds from the selected item.
            val list = (selectedItem as TBoundItem).enumerate().toList()
            val promptAdapter = ArrayAdapter(activity, mSpinnerLayoutId, list)
            spinner.adapter = promptAdapter
            promptAdapter.notifyDataSetChanged()
            if (mEmptyAdapterMap[spinner] != adapter) {
                // null indicates the adapter was changed
                mEmptyAdapterMap[spinner] = null
            }
        } else {
            // With no usable options and no selection, fall back to the prompt adapter from
            // ensureInitialized.
            val emptyAdapter = mPromptAdapterMap[spinner]
            spinner.adapter = emptyAdapter
            (emptyAdapter as? BaseAdapter)?.notifyDataSetChanged()
            if (mEmptyAdapterMap[spinner] != adapter) {
                // null indicates the adapter was changed
                mEmptyAdapterMap[spinner] = null
            }
        }
    }

    init {
        // The defaults are plain equality, and options count as loaded when there are more than
        // one.
        mEqualityComparer = equalityComparer ?: { a, b -> a == b }
        mIsLoaded = isLoaded ?: { items -> items != null && items.size > 1 }
    }

    /**
     * The getters read the properties on each access, so updateSpinner sees current values.
     */
    private class SpinnerModel<TBoundItem>(private val mSelectedItemProperty: ObservableProperty<out TBoundItem?>, private val mItemsProperty: ObservableProperty<out List<TBoundItem?>?>) {

        val selectedItem: TBoundItem?
            get() = mSelectedItemProperty.value

        val items: List<TBoundItem?>?
            get() = mItemsProperty.value
    }
}
