/*
 * Binds Android input widgets to ObservableProperty values through extension functions gathered in
 * one object. Each listener helper copies the widget's current state into the given property when
 * the widget changes. If a func callback is passed, that callback runs instead and the property is
 * not written. updateText works in the other direction: it pushes a value into an EditText only
 * when the shown text differs, so writing an unchanged value back does not fire the text watchers
 * again.
 */
package com.mimerio.aristonnet.android.helper

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty

object ViewHelper {
    fun EditText.updateText(value: String?): EditText {
        val act = this as TextView
        // A null value counts as empty text here. For example, null against an empty field makes
        // no assignment.
        if (act.text.toString() != (value ?: ""))
            act.text = value
        return this
    }

    /**
     * Text watchers are added rather than replaced, so calling this twice on one field writes the
     * property twice per edit.
     */
    fun EditText.onTextChangedListener(prop: ObservableProperty<String>, withTrim: Boolean = true, func: (() -> Unit)? = null) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (func == null)
                    // The Elvis operator binds only to the untrimmed branch. With trimming, "  ab
                    // " becomes "ab".
                    prop.value = if (withTrim) s?.trim().toString() else s?.toString() ?: ""
                else
                    func()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    fun EditText.onTextChangedListenerValueNullable(prop: ObservableProperty<String?>, withTrim: Boolean = true, func: (() -> Unit)? = null) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (func == null)
                    // Without trimming, a null Editable stores null, since this variant has no
                    // empty-string fallback.
                    prop.value = if (withTrim) s?.trim().toString() else s?.toString()
                else
                    func()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    fun EditText.onTextChangedListenerExValueNullable(prop: ObservableProperty<String?>, withTrim: Boolean = true, func: (() -> Unit)? = null) {
        // This captures the EditText, because inside the anonymous watcher `this` refers to the
        // TextWatcher.
        val text = this;
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (func == null) {
                    prop.value = if (withTrim) s?.trim().toString() else s?.toString()
                    // keep the cursor at the end of the text shown
                    text.setSelection(s?.length ?: 0)
                } else
                    func()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    fun EditText.onTextChangedListenerPropNullable(prop: ObservableProperty<String>?, withTrim: Boolean = true, func: (() -> Unit)? = null) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (func == null) {
                    // When prop is null and no func is given, an edit changes nothing.
                    prop?.value = if (withTrim) s?.trim().toString() else s?.toString() ?: ""
                } else
                    func()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    fun <T> Spinner.addOnItemSelectedListener(prop: ObservableProperty<T>, func: (() -> Unit)? = null) {
        val spin = this
        // Assigning onItemSelectedListener replaces any listener already set, so only the last
        // binding on a spinner stays active.
        spin.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (func == null) {
                    try {
                        // The unchecked cast to SpinnerItem<T> fails for other item types, and the
                        // catch below absorbs that failure.
                        val adapter = spin.selectedItem as SpinnerItem<T>
                        val it = adapter.value
                        // The property is written only when the value differs, so reselecting the
                        // value it already holds notifies no observers.
                        if (prop.value != it)
                            prop.value = it
                    } catch (e: Exception) {
                        // a selection that is not a SpinnerItem is ignored
                    }
                } else {
                    func()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    fun SwitchCompat.addSwitchListener(prop: ObservableProperty<Boolean>, func: (() -> Unit)? = null) {
        // setOnCheckedChangeListener replaces any earlier listener, so each switch keeps just one
        // binding.
        this.setOnCheckedChangeListener { button, isChecked ->
            if (func == null) {
                prop.value = isChecked
            } else
                func()
        }
    }

    fun Switch.addSwitchListener(prop: ObservableProperty<Boolean>, func: (() -> Unit)? = null) {
        this.setOnCheckedChangeListener { button, isChecked ->
            if (func == null) {
                prop.value = isChecked
            } else
                func()
        }
    }

    fun CheckBox.addCheckedChangeListener(prop: ObservableProperty<Boolean>, func: (() -> Unit)? = null) {
        // As with the switches, a later call replaces this checked-change listener instead of
        // adding a second one.
        this.setOnCheckedChangeListener { button, isChecked ->
            if (func == null) {
                prop.value = isChecked
            } else
                func()
        }
    }
}
