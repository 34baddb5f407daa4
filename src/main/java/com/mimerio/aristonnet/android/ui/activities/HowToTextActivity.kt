/*
 * Shows a frequently asked support question as a page with a title and a description. onCreate
 * inflates the data-bound layout and reads the integer "question" extra. It maps that extra to an
 * eFrequentQuestion and then fills the toolbar title and both text views from string resources
 * chosen by that question. The pageTitle and correctTexts getters both read mQuestion, so they can
 * only run after onCreate has assigned it.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HowToTextActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eFrequentQuestion

class HowToTextActivity: FragmentActivityBase() {
    /**
     * Assigned once in onCreate from the intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mQuestion: eFrequentQuestion

    private val titleView get() = binding.txtTitle
    private val descriptionView get() = binding.txtDescription

    /**
     * Question1 to Question5 each map to their own page title resource; any other value throws
     * IllegalArgumentException.
     */
    private val pageTitle : String
        get() {
            return when (mQuestion) {
                eFrequentQuestion.Question1 -> getString(R.string.supportFrequent_1_Pagetitle)
                eFrequentQuestion.Question2 -> getString(R.string.supportFrequent_2_Pagetitle)
                eFrequentQuestion.Question3 -> getString(R.string.supportFrequent_3_Pagetitle)
                eFrequentQuestion.Question4 -> getString(R.string.supportFrequent_4_Pagetitle)
                eFrequentQuestion.Question5 -> getString(R.string.supportFrequent_5_Pagetitle)
                else -> throw IllegalArgumentException()
            }
        }

    private lateinit var binding: HowToTextActivityBinding
    override val screenName: String get() {
        return screenClassName.howToText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.how_to_text_activity)

        // If the extra is missing, the default of 0 is used.
        val question = intent.getIntExtra("question", 0)

        // first throws NoSuchElementException when no entry's value matches, so an unknown or
        // missing question ends onCreate here.
        mQuestion = eFrequentQuestion.values().first {x -> x.value == question }

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(pageTitle)

        val texts = correctTexts

        titleView.text = texts.first
        descriptionView.text = texts.second
    }

    /**
     * Returns the title first and the subtitle second; onCreate puts them into the title and
     * description views.
     */
    private val correctTexts: Pair<String, String>
        get() {
            return when (mQuestion) {
                eFrequentQuestion.Question1 -> Pair(
                        getString(R.string.supportFrequent_1_Title),
                        getString(R.string.supportFrequent_1_Subtitle)
                )
                eFrequentQuestion.Question2 -> Pair(
                        getString(R.string.supportFrequent_2_Title),
                        getString(R.string.supportFrequent_2_Subtitle)
                )
                eFrequentQuestion.Question3 -> Pair(
                        getString(R.string.supportFrequent_3_Title),
                        getString(R.string.supportFrequent_3_Subtitle)
                )
                eFrequentQuestion.Question4 -> Pair(
                        getString(R.string.supportFrequent_4_Title),
                        getString(R.string.supportFrequent_4_Subtitle)
                )
                eFrequentQuestion.Question5 -> Pair(
                        getString(R.string.supportFrequent_5_Title),
                        getString(R.string.supportFrequent_5_Subtitle)
                )
                else -> throw IllegalArgumentException()
            }
        }

    /**
     * Both flags are plain stored overrides of the base class members; this screen starts them at
     * false and true.
     */
    override var checkBlockingErrorsOnStart: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    override var ignoreOperationFailed: Boolean = true
        get() = field
        set(value) {
            field = value
        }
}
