/*
 * Displays a modal screen with a toolbar title and either an optional image plus an HTML-formatted
 * body or an arbitrary inflated layout, configured entirely through intent extras. startMe and
 * startMeWithCustomView write those extras, and onCreate reads them back under the same string
 * keys, so the key names in both places must stay in step. The ShowCloseButton extra sets the
 * visibility of the close icon and, through the showCloseButton field, how back presses are
 * handled.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import com.mimerio.aristonnet.android.databinding.MessageModalWithImageActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class MessageModalActivity : FragmentActivityBase() {
    override val screenName: String get() {
        return screenClassName.messageModal
    }

    /**
     * Filled from intent extras in onCreate; changing them later does not update the views.
     */
    var title: String = ""
    var body: String = ""
    var imageBodyId: Int = 0
    var customViewId: Int = 0
    var showCloseButton: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding is assigned here, before any view access below.
        binding = MessageModalWithImageActivityBinding.inflate(LayoutInflater.from(this))
        val view = binding.root
        setContentView(view)
        val intent = intent
        title = "${intent.getStringExtra("Title")}"
        body = "${intent.getStringExtra("Body")}"
        // Zero means no image or no custom view, which is also the result when the extra is
        // absent.
        imageBodyId = intent.getIntExtra("ImageBodyId", 0)
        customViewId = intent.getIntExtra("CustomViewId", 0)
        showCloseButton = intent.getBooleanExtra("ShowCloseButton", false)
        binding.txtToolbarTitle.text = title
        binding.iconClose.setOnClickListener() {
            finish()
        }
        binding.iconClose.visibility = if (showCloseButton == true) View.VISIBLE else View.GONE
        // A custom layout takes priority: when CustomViewId is non-zero the image and body text
        // are hidden and ImageBodyId and Body are not used.
        if (customViewId == 0) {
            // Only a positive resource id shows the image.
            if (imageBodyId > 0) {
                binding.imgBody.visibility = View.VISIBLE
                binding.imgBody.setImageResource(imageBodyId)
            } else
                binding.imgBody.visibility = View.GONE
            // Body is parsed as HTML, so markup such as bold or line breaks is rendered rather
            // than shown literally.
            binding.txtBody.text =
                HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            binding.imgBody.visibility = View.GONE
            binding.txtBody.visibility = View.GONE
            // Inflated with no parent and appended to lytMain after its existing children.
            val view = LayoutInflater.from(this).inflate(customViewId, null)
            binding.lytMain.addView(view)
        }
    }

    /**
     * hasBack is stored as ShowCloseButton, so it decides both the close icon and the back
     * behaviour.
     */
    fun startMe(context: Context, title: String, imageId: Int, body: String, hasBack: Boolean? = false) {
        val intent = Intent(context, MessageModalActivity::class.java)
        intent.putExtra("Title", title)
        intent.putExtra("ImageBodyId", imageId)
        intent.putExtra("Body", body)
        intent.putExtra("ShowCloseButton", hasBack)
        // Only an explicit false adds these flags; true or null leave the task as it is. With
        // NEW_TASK and CLEAR_TASK the modal replaces every activity in its task.
        if (hasBack == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)        //clear the intent top of the task
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)       //clear the task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun startMeWithCustomView(context: Context, title: String, customViewId: Int, hasBack: Boolean? = false) {
        val intent = Intent(context, MessageModalActivity::class.java)
        intent.putExtra("Title", title)
        intent.putExtra("CustomViewId", customViewId)
        intent.putExtra("ShowCloseButton", hasBack)
        // Same task handling as startMe: the default false starts the modal in a cleared task.
        if (hasBack == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)        //clear the intent top of the task
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)       //clear the task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Without a close button back simply finishes the activity; with one, the default back
     * handling runs.
     */
    override fun onBackPressed() {
        if (showCloseButton)
            super.onBackPressed()
        else
            finish()
    }

    lateinit var binding: MessageModalWithImageActivityBinding
}
