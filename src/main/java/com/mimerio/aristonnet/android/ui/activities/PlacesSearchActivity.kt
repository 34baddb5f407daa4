/*
 * Lets the user type a place query, shows the matching results from PlacesSearchViewModel as
 * tappable two-line rows, and hands the chosen place back to the caller as JSON. onCreate binds
 * the layout and starts coroutines that collect the model's flows: input text, loading state,
 * result items, selected place and an unreachable-internet counter. Each edit goes into
 * model.input and triggers handleTextChanged. Tapping a row maps it to its index in resultsList
 * through onClick and calls selectPlace; the selectedPlace collector then sets RESULT_OK and
 * finishes.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PlacesSearchActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.PlacesSearchViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PlacesSearchActivity : FragmentActivityBase(), View.OnClickListener {
    object OutputIntentKeys
    {
        // Extra key under which the caller reads the selected place, serialized by Gson as a JSON
        // string.
        const val SelectedPlace = "SelectedPlace"
    }

    override val screenName: String get() = screenClassName.placesSearch
    override val ignoreOperationFailed: Boolean get() = true

    val model = PlacesSearchViewModel()
    val TAG = "PlacesSearchActivity"
    lateinit var binding: PlacesSearchActivityBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = PlacesSearchActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }

        lifecycleScope.launch {
            // Any positive count shows the message; onStart resets the counter to 0, which shows
            // nothing.
            model.internetUnreachableCount.mutableFlow.collectLatest { x ->
                if (x > 0)
                    messageBox.showInfo(
                        this@PlacesSearchActivity,
                        resources.getString(R.string.msgInternetUnreachable)
                    );
            }
        }

        lifecycleScope.launch {
            model.input.mutableFlow.collectLatest { x ->
                if (x != binding.widgetSearchBar.text.toString()) {
                    binding.widgetSearchBar.setText(x)
                    model.handleTextChanged()
                }
            }
        }

        binding.widgetSearchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs for every edit, including the programmatic setText above, so the model
                // always holds the field's current text.
                model.input.value = s.toString()
                model.handleTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        lifecycleScope.launch {
            model.fetchingItems.mutableFlow.collectLatest { x ->
                binding.progressLoader.visibility = if (x) View.VISIBLE else View.GONE
            }
        }

        lifecycleScope.launch {
            model.selectedPlace.mutableFlow.collectLatest { x ->
                if (x != null) {
                    val gson = Gson()
                    val json = gson.toJson(x)
                    LoggerUtils.debug(TAG, "selectedPlace:: json $json")

                    val intent = Intent()
                    intent.putExtra(OutputIntentKeys.SelectedPlace, json)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }


        lifecycleScope.launch {
            model.items.mutableFlow.collectLatest { x ->
                runOnUiThread {
                    // The list is rebuilt from scratch on each emission rather than updated in
                    // place.
                    binding.resultsList.removeAllViews()
                    x.forEach {
                        // Items lacking either formatting line get an empty placeholder View, so
                        // each child's index still matches its item's index, which onClick relies
                        // on.
                        val item =
                            if ((it.formatting?.main != null) && (it.formatting?.secondary != null)) ListItem(
                                this@PlacesSearchActivity,
                                it.formatting?.main!!,
                                it.formatting?.secondary!!
                            ) else null
                        binding.resultsList.addView(item ?: View(this@PlacesSearchActivity))
                    }
                }
            }
        }


        binding.closeBtn.setOnClickListener {
            model.clear.execute()
        }

        // A tap on the root content view finishes without calling setResult, so the caller
        // receives the default canceled result.
        findViewById<View>(android.R.id.content).setOnClickListener {
            finish()
        }

        binding.widgetSearchBar.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        model.internetUnreachableCount.value = 0
    }

    /**
     * One row of the results list, with a large first line and a smaller second line.
     */
    inner class ListItem(context: Context, firstLine: String, secondLine: String) :
        LinearLayout(context) {
        init {
            orientation = VERTICAL
            setBackgroundColor(Color.WHITE)
            // With a display density of 2.0, the 50 dp left inset becomes 100 px.
            setPadding(dpToPixel(50), dpToPixel(12), dpToPixel(12), dpToPixel(12))

            isClickable = true
            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            // This replaces the white background set above with the theme's selectable-item
            // drawable.
            this.setBackgroundResource(outValue.resourceId)

            addView(createTextView(context, firstLine, 18))
            addView(createTextView(context, secondLine, 15))

            // The row is built with the activity as its context, so its taps reach the activity's
            // onClick.
            if (context is OnClickListener) setOnClickListener(context)
        }

        private fun createTextView(
            context: Context,
            text: String,
            textSize: Int,
        ): TextView {
            val textView = TextView(context)
            textView.layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            textView.setHintTextColor(Color.parseColor("#333333"))

            textView.text = text

            return textView
        }


        private fun dpToPixel(dp: Int): Int {
            val scale: Float = resources.displayMetrics.density
            // Rounds to the nearest pixel: 12 dp at density 1.5 gives 18 + 0.5 = 18.5, which
            // truncates to 18.
            return (dp * scale + 0.5f).toInt()
        }
    }

    override fun onClick(v: View) {
        // Finds the tapped row by identity, and its index is passed to selectPlace as the position
        // in the model's items.
        for (i in 0 until binding.resultsList.childCount) {
            if (binding.resultsList.getChildAt(i) == v)
            {
                model.selectPlace.execute(i);
                break;
            }
        }
    }
}
