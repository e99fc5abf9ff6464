/*
 * Dialog fragment that offers one stream for download. newInstance keeps the host activity, and
 * setInfo must run before show, because onCreateDialog reads stream and title. Download passes
 * both to Utils.downloadVideo, which saves in the background and toasts the outcome.
 */
package com.ixlaria.mutils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.ixlaria.mutils.downloads.DownloadType

/**
 * Offers the video that a browser page handed over; Download saves it like a result row.
 */
class DownloadOtherDialog : DialogFragment() {
    /**
     * Set only by newInstance; if the system recreates the fragment it is null, and the attached
     * activity is used instead.
     */
    private var hostActivity: Activity? = null
    private var stream: String? = null
    private var title: String? = null

    fun setInfo(stream: String?, title: String, pageUrl: String?, type: DownloadType) {
        this.stream = stream
        this.title = title
        // pageUrl and type only reach the debug log.
        Utils.logDebug(DownloadOtherDialog::class.java, "$type video from $pageUrl")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The message shows the raw stream link.
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(stream)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Download") { _, _ ->
                Utils.downloadVideo(hostActivity ?: requireActivity(), stream, title)
            }
            .create()
    }

    companion object {
        fun newInstance(activity: Activity): DownloadOtherDialog {
            return DownloadOtherDialog().also { it.hostActivity = activity }
        }
    }
}
