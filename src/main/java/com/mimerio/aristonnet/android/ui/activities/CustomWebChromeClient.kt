/*
 * Answers a web page's file input by asking the user to pick an image from the gallery or take one
 * with the camera. The page's callback is stored in WebViewActivity's companion object before
 * either picker starts, so code that handles the activity result can reach it. For the camera, the
 * output FileProvider URI is stored there as well. The two flows start with request codes 10023
 * for the camera and 1 for the gallery.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import java.io.File

class CustomWebChromeClient(private val activity: Activity?) : WebChromeClient() {

   override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
      showChoiceAlert(filePathCallback, fileChooserParams)
      // Returning true tells the WebView that this client will call filePathCallback itself.
      return true
   }

   private fun showChoiceAlert(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?) {
      // dialogs need an activity context, not the application context
      val alertBuilder = AlertDialog.Builder(activity!!)
      alertBuilder.setTitle("Attenzione")
      alertBuilder.setMessage("Scegli da dove caricare l'immagine")
      alertBuilder.setPositiveButton("Galleria") { _: DialogInterface?, _i: Int ->
         WebViewActivity.Companion.mActionCallback = filePathCallback
         openImagesGallery(fileChooserParams)
      }
      alertBuilder.setNegativeButton("Camera") { _: DialogInterface?, _i: Int ->
         WebViewActivity.Companion.mActionCallback = filePathCallback
         openCamera()
      }
      // Cancelling the dialog passes null, which the WebView treats as no file chosen. The two
      // buttons do not trigger this listener.
      alertBuilder.setOnCancelListener { filePathCallback.onReceiveValue(null) }
      val alertDialog = alertBuilder.create()
      alertDialog.show()
   }

   private fun openCamera() {
      val file = File(Environment.getExternalStorageDirectory().path)
      if (!file.exists()) {
         file.mkdir()
      }
      // The file name comes from the calling thread's CPU time in milliseconds plus ".jpg".
      val mFile = File(file, SystemClock.currentThreadTimeMillis().toString() + ".jpg")
      // The authority, package name plus ".provider", must match a FileProvider declared in the
      // manifest, or getUriForFile throws.
      WebViewActivity.Companion.imageUri = FileProvider.getUriForFile(activity?.applicationContext!!, activity!!.packageName + ".provider", mFile)
      val intent = Intent()
      intent.action = MediaStore.ACTION_IMAGE_CAPTURE
      intent.putExtra(MediaStore.EXTRA_OUTPUT, WebViewActivity.Companion.imageUri)
      // These flags let the camera app write the photo to the content URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
      activity.startActivityForResult(intent, 10023)
   }

   private fun openImagesGallery(fileChooserParams: FileChooserParams?) {
      val intent = fileChooserParams?.createIntent()
      // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
      intent?.addCategory(Intent.CATEGORY_OPENABLE)
      activity?.startActivityForResult(intent, 1)
   }
}
