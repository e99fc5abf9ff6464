/*
 * Lists, deletes and renames the app's downloaded videos through MediaStore, and formats byte
 * counts for display. getVideos selects videos whose RELATIVE_PATH (Android Q and later) or
 * absolute DATA path (earlier) starts with Downloads/destDir. It sorts them newest-modified first
 * and turns each row into a MyVideo whose size is already a formatted string. removeVideo and
 * changeName take an index into such a list, act on that item's content URI, and then change the
 * same list in place. Callers should pass the list from getVideos, or one kept in step with it.
 */
package com.mibeto.mp4videodownloader

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import com.mibeto.mp4videodownloader.model.MyVideo

import java.io.File
import java.util.Locale

object Utils {
    /**
     * Uses binary steps of 1024, and the text follows the default locale, so the decimal mark may
     * be a comma. For example, 1536 gives "1.50 kB" and 5242880 gives "5.00 MB". A negative value
     * falls into the first branch, so -5 gives "-5 B".
     */
    fun formatBytes(bytes: Long): String {
        return if (bytes < 1024) {
            String.format(Locale.getDefault(), "%d B", bytes)
        } else if (bytes < 1024 * 1024) {
            String.format(Locale.getDefault(), "%.2f kB", bytes / 1024.0)
        } else if (bytes < 1024 * 1024 * 1024) {
            String.format(Locale.getDefault(), "%.2f MB", bytes / 1024.0 / 1024)
        } else {
            String.format(Locale.getDefault(), "%.2f GB", bytes / 1024.0 / 1024 / 1024)
        }
    }

    fun getVideos(context: Context): List<MyVideo> {
        val listVideo = ArrayList<MyVideo>()
        // From Q on, the external volume is named through getContentUri; earlier releases use the
        // legacy external URI.
        val collection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL
                )
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }

        val projection: Array<String>
        // The LIKE pattern ends in %, so this is a prefix match: files in subfolders of destDir,
        // or in sibling folders whose names begin with destDir, are also listed.
        val selectRelativePath =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${MediaStore.Video.Media.RELATIVE_PATH} like ? "
            } else {
                "${MediaStore.Video.Media.DATA} like ? "
            }
        projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.RELATIVE_PATH,
                MediaStore.Video.Media.DATE_MODIFIED
            )
        } else {
            arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED
            )
        }

        val selectionArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH holds a path such as Download/<destDir>/ with no storage root. DATA
            // holds the full file path, so the older pattern must start with the external storage
            // directory.
            arrayOf("${Environment.DIRECTORY_DOWNLOADS}${File.separator}${Data.destDir}%")
        } else {
            arrayOf(
                "${Environment.getExternalStorageDirectory().path}${File.separator}${Environment.DIRECTORY_DOWNLOADS}${File.separator}${Data.destDir}%"
            )
        }
        val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} DESC"
        // If query returns null, no rows are read and an empty list is returned. use closes the
        // cursor even when reading throws.
        context.contentResolver.query(
            collection,
            projection,
            selectRelativePath,
            selectionArgs,
            sortOrder
        )?.use { cursor ->
            // Cache column indices.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
            listVideo.clear()
            while (cursor.moveToNext()) {
                // Get values of columns for a given video.
                val id = cursor.getLong(idColumn)
                // Only the last literal lowercase ".mp4" is cut, so "clip.mp4" becomes "clip" and
                // "clip.MP4" stays whole. A null display name becomes the fixed fallback title.
                val name = cursor.getString(nameColumn)?.substringBeforeLast(".mp4") ?: "title video"
                val duration = cursor.getInt(durationColumn)
                val size = cursor.getLong(sizeColumn)
                // The item URI is built on the legacy external URI on every release. removeVideo
                // and changeName later act on this same URI.
                val contentUri: Uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                // MyVideo keeps only the formatted text, so the raw byte count is not kept past
                // this point.
                val videoSize = formatBytes(size)
                val myVideo = MyVideo(contentUri, id, name, duration, videoSize)
                listVideo.add(myVideo)
            }
        }
        Log.d("tuancon", "size videos: ${listVideo.size}")
        return listVideo
    }

    /**
     * position must be a valid index, or this throws before anything is deleted. The same list is
     * changed and returned. The item is removed whenever delete does not throw, even if no row
     * matched. If delete throws, the list stays as it was.
     */
    fun removeVideo(context: Context, position: Int, listVideo: MutableList<MyVideo>):MutableList<MyVideo>{
        val video = listVideo[position]
        val uri = video.uri
        // The delete repeats the folder filter from getVideos along with the item's URI, so the
        // row is deleted only while it still lies under the download folder.
        val selectRelativePath =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${MediaStore.Video.Media.RELATIVE_PATH} like ? "
            } else {
                "${MediaStore.Video.Media.DATA} like ? "
            }
        val selectionArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf("${Environment.DIRECTORY_DOWNLOADS}${File.separator}${Data.destDir}%")
        } else {
            arrayOf(
                "${Environment.getExternalStorageDirectory().path}${File.separator}${Environment.DIRECTORY_DOWNLOADS}${File.separator}${Data.destDir}%"
            )
        }
        try {
            context.contentResolver.delete(
                uri,
                selectRelativePath,
                selectionArgs
            )
            listVideo.remove(video)
        } catch (e: Exception) {
        }
        return listVideo
    }
    /**
     * position must be a valid index, or this throws before anything changes. The update is not
     * caught, so a failure leaves the list as it was. Its row count is ignored, so the list title
     * changes even when no row matched. For example, newName "trip" stores "trip.mp4" in
     * MediaStore and "trip" as the title, which matches how getVideos strips the suffix.
     */
    fun changeName(context: Context, position: Int, newName: String, listVideo: MutableList<MyVideo>):MutableList<MyVideo>{
        val video = listVideo[position]
        val uri = video.uri
        val id = video.id

        val updateValues = ContentValues()
        // The _ID clause repeats the id already carried by the URI, so only that one row can
        // match.
        val selectionClause = MediaStore.Video.Media._ID + " = ?"

            context.contentResolver.update(
                uri,
                updateValues.apply {
                    put(MediaStore.Video.Media.DISPLAY_NAME, "${newName}.mp4")
                },
                selectionClause,
                arrayOf(id.toString())
            )
        listVideo[position].title = newName
        return listVideo
    }
}
