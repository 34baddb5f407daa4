/*
 * Queues a file download with the system DownloadManager. The file is saved under the given name
 * in the public Downloads folder and is open to the media scanner. A notification shows progress
 * and stays after completion. The String overload parses the URL and delegates to the Uri version.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

object DownloadFileService {
    fun download(context: Context, url: Uri, filename: String) {
        //Create request for android download manager
        val downloadManager =
            DownloadManager.Request(url).apply {
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    filename
                )
                allowScanningByMediaScanner()
                setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
            }

        //get download service and enqueue file
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns at once with an id, which is discarded here; the transfer itself runs in
        // the system service.
        manager.enqueue(downloadManager)
    }


    fun download(context: Context, url: String, filename: String){
        download(context, Uri.parse(url), filename)
    }
}
