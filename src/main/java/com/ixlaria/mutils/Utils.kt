/*
 * Shared helpers for the Pro flag, for telling sites apart by link and for saving a video. The Pro
 * flag lives in private SharedPreferences that AdOverlayActivity reads on each resume and banner
 * load. downloadVideo must be called on the main thread: it shows a progress dialog, saves on a
 * worker thread through saveVideo and posts the outcome back to the UI thread. saveVideo writes
 * through MediaStore from Android 10 on, and straight into the public Downloads folder before
 * that.
 */
package com.ixlaria.mutils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import com.ixlaria.mutils.downloads.DownloadType

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import kotlin.concurrent.thread

object Utils {
    /**
     * An absent key reads as false, so a fresh install is not Pro.
     */
    private const val PREFS = "purchase"
    private const val KEY_PREMIUM = "premium_version"

    fun logDebug(cls: Class<*>, message: String) {
        Log.d(cls.simpleName, message)
    }

    fun isPurchasedPremiumVersion(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false)

    fun setPurchasedPremiumVersion(context: Context) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // isPurchasedPremiumVersion call right after already sees true.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREMIUM, true).apply()
    }

    /** The site of a link, by its host or any subdomain of it. */
    fun getDownloadType(url: String): DownloadType {
        // A link without a host, such as "youtube.com/x" with no scheme, is OTHER.
        val host = Uri.parse(url).host?.lowercase(Locale.ROOT) ?: return DownloadType.OTHER
        // Matches the whole host or a subdomain: "m.youtube.com" ends with ".youtube.com" and
        // counts, while "notyoutube.com" does not, because the dot is required.
        fun isSite(vararg domains: String) = domains.any { host == it || host.endsWith(".$it") }
        // The first match wins; none of the listed domains lies under another, so their order
        // changes no result.
        return when {
            isSite("twitter.com", "x.com") -> DownloadType.TWITTER
            isSite("dailymotion.com", "dai.ly") -> DownloadType.DAILYMOTION
            isSite("vimeo.com") -> DownloadType.VIMEO
            isSite("pinterest.com", "pin.it") -> DownloadType.PINTEREST
            isSite("tiktok.com") -> DownloadType.TIKTOK
            isSite("facebook.com", "fb.watch") -> DownloadType.FACEBOOK
            isSite("instagram.com") -> DownloadType.INSTA
            isSite("youtube.com", "youtu.be") -> DownloadType.YOUTUBE
            else -> DownloadType.OTHER
        }
    }

    /**
     * Saves the stream as "<title>.mp4" under Download/VIDEO_AUDIO_PATH off the main thread, with
     * the progress dialog shown meanwhile and a toast of the outcome.
     */
    fun downloadVideo(activity: Activity, url: String?, title: String?) {
        // The dialog is shown on the caller's thread before the worker starts, so the caller must
        // be on the main thread.
        val progress = CustomProgressDialog()
        progress.show(activity, "black", "Downloading...")
        thread {
            // Any failure, including a null or malformed url (the URL constructor throws), a
            // non-200 status or an I/O error, becomes false instead of ending the worker with an
            // exception.
            val saved = try {
                saveVideo(activity, URL(url), "$title.mp4")
                true
            } catch (e: Exception) {
                logDebug(Utils::class.java, "download failed: $e")
                false
            }
            // Dialog and toast are only touched on the UI thread.
            activity.runOnUiThread {
                progress.dismiss()
                val message = if (saved) "Saved to ${Environment.DIRECTORY_DOWNLOADS}/${Constants.VIDEO_AUDIO_PATH}" else "Download failed!"
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun saveVideo(context: Context, url: URL, fileName: String) {
        val connection = url.openConnection() as HttpURLConnection
        // Reading responseCode sends the request; a 404, for example, throws "HTTP 404", which
        // downloadVideo turns into "Download failed!".
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP ${connection.responseCode}")
        connection.inputStream.use { input ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                    put(MediaStore.Downloads.MIME_TYPE, "video/mp4")
                    put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/${Constants.VIDEO_AUDIO_PATH}")
                }
                val resolver = context.contentResolver
                // If insert returns null this throws, and downloadVideo catches it as a failure.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!
                try {
                    resolver.openOutputStream(uri)!!.use { input.copyTo(it) }
                } catch (e: Exception) {
                    resolver.delete(uri, null, null)
                    throw e
                }
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Constants.VIDEO_AUDIO_PATH)
                // mkdirs returns false when the folder already exists, and that result is ignored;
                // a file with the same name is overwritten.
                dir.mkdirs()
                val file = File(dir, fileName)
                FileOutputStream(file).use { input.copyTo(it) }
                // Registers the new file with the media scanner so media apps can list it; the
                // null callback means nothing waits for the scan.
                MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("video/mp4"), null)
            }
        }
    }
}
