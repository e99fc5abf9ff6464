/*
 * Tests the download flow and the Folder page with Robolectric. A video fetched on Home and
 * downloaded must land in the external video collection, appear as a Folder row and open in
 * PlayerActivity, and the row menu must rename, delete and share it. Helpers run in a set order:
 * fetchAndDownload or folderWithClip saves a video and waits for its toast, openFolder moves the
 * pager to the Folder page and waits for its list, and menu() then acts on the first row. stored()
 * reads the media collection back, so each test can check that the screen and the stored rows
 * agree.
 */
package com.mibeto.mp4videodownloader

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.brouken.player.PlayerActivity
import com.ixlaria.mutils.CustomProgressDialog
import com.mibeto.mp4videodownloader.activities.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

import standin.StandIns
import standin.StandIns.waitFor
import standin.VideoSiteServer

import tuananh.hotvideo2019.R

@RunWith(RobolectricTestRunner::class)
class DownloadFolderTest {
    /**
     * Rebuilt in setUp for every test, so no screen state carries over between tests.
     */
    private lateinit var activity: MainActivity

    /** A stored video: its uri as the Folder page builds it, DISPLAY_NAME and SIZE. */
    private data class Stored(val uri: Uri, val name: String, val size: Long)

    @Before
    fun setUp() {
        StandIns.install()
        /**
         * setup() takes the activity through create, start and resume and makes it visible, so its
         * views can be found and clicked right away.
         */
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Measures and lays out the whole window at a fixed 1080 by 4000 pixels. A RecyclerView only
     * creates row views during a layout pass, so tests call this inside their waits before
     * counting rows, and the tall height lets every row of a short list be laid out.
     */
    private fun layout() {
        val root = activity.window.decorView
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    /**
     * Queries the external video collection with no selection and rebuilds each row's uri from its
     * _ID. The !! fails the test if the resolver gives no cursor, and the sequence ends at the
     * first moveToNext that returns false, so an empty collection gives an empty list.
     */
    private fun stored(): List<Stored> = activity.contentResolver.query(
        MediaStore.Video.Media.getContentUri("external"),
        arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE), null, null, null
    )!!.use { c ->
        generateSequence { if (c.moveToNext()) Stored(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0)), c.getString(1), c.getLong(2)) else null }.toList()
    }

    /** Fetches link on Home and taps Download on its first (HD) row; returns once the outcome is toasted. */
    private fun fetchAndDownload(link: String) {
        activity.findViewById<EditText>(R.id.et_paste).setText(link)
        activity.findViewById<View>(R.id.rl_getVideo).performClick()
        val rows = activity.findViewById<RecyclerView>(R.id.recycleView)
        // Rows exist only after the fetch has answered and a layout pass has run, so layout() is
        // part of the waited condition.
        waitFor { layout(); rows.childCount > 0 }
        // The first row must be HD, because the first test compares the stored size with the HD
        // body.
        assertEquals("HD", rows.getChildAt(0).findViewById<TextView>(R.id.quality).text.toString())
        rows.getChildAt(0).findViewById<View>(R.id.tv_download).performClick()
        awaitDownload()
    }

    private fun awaitDownload() {
        // The download shows a CustomProgressDialog at once. It is taken before the wait so the
        // same dialog can be checked as dismissed afterwards.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress is CustomProgressDialog.CustomDialog && progress.isShowing)
        // Any toast ends the wait, success or failure, so callers read its text to tell which it
        // was.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(progress.isShowing)
    }

    /** Shows the Folder page and waits until its list has loaded. */
    private fun openFolder(): RecyclerView {
        // Page 2 is the Folder page (Home, Browsers, Folder, as MainActivityTest checks). false
        // skips the scroll animation.
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)
        // The page counts as loaded once it shows either img_empty or at least one row. Both
        // lookups use safe calls because these views may not exist until the page's fragment is
        // created.
        waitFor { layout(); activity.findViewById<View>(R.id.img_empty)?.visibility == View.VISIBLE || (activity.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) > 0 }
        return activity.findViewById(R.id.recyclerView)
    }

    private fun folderWithClip(): RecyclerView {
        // Saves a video straight through the library's downloadVideo with the title clip, skipping
        // the Home fetch. The name is fully qualified because plain Utils in this package is the
        // app's own Utils, used for formatBytes below.
        com.ixlaria.mutils.Utils.downloadVideo(activity, "http://vimeo.com/video/5-hd.mp4", "clip")
        awaitDownload()
        return openFolder()
    }

    /**
     * Reads only the first row, since every Folder test here stores at most one video.
     */
    private fun title(list: RecyclerView) = list.getChildAt(0).findViewById<TextView>(R.id.title_video).text.toString()

    /**
     * Taps the first row's more button, then calls the popup's item listener directly with the
     * chosen item, as a tap on that item would. ShadowPopupMenu records only framework PopupMenus.
     */
    private fun menu(list: RecyclerView, item: Int) {
        list.getChildAt(0).findViewById<View>(R.id.image_more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @Test
    fun downloadedHdVideoIsStoredListedInFolderAndPlays() {
        fetchAndDownload("http://vimeo.com/777")
        assertEquals("Saved to Download/Mp4VideoDownloader", ShadowToast.getTextOfLatestToast())
        // The expected size is the length of VideoSiteServer.videoBytes for the HD path, so the
        // stored file must match it exactly. single() also fails if more than one video was
        // stored.
        val size = VideoSiteServer.videoBytes("/video/777-hd.mp4").size.toLong()
        val video = stored().single()
        assertEquals("vimeo.com video 777.mp4" to size, video.name to video.size)

        val list = openFolder()
        assertEquals("Download/Mp4VideoDownloader", activity.findViewById<TextView>(R.id.tv_path_folder).text.toString())
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0)
        assertEquals("vimeo.com video 777", title(list))
        assertEquals(Utils.formatBytes(size), row.findViewById<TextView>(R.id.tv_capacity).text.toString())
        row.performClick()
        // nextStartedActivity gives the latest intent Robolectric recorded. The player must
        // receive the same content uri that stored() builds.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals(video.uri, started.data)
    }

    @Test
    fun emptyFolderShowsEmptyImage() {
        val list = openFolder()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img_empty).visibility)
        // An empty folder must hide the list itself, not just leave it without rows.
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun renameChangesTitleAndStoredNameButRefusesEmptyName() {
        val list = folderWithClip()
        fun rename(to: String) {
            menu(list, R.id.action_rename)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val name = dialog.findViewById<EditText>(R.id.et_name)!!
            // The rename field must open already filled with the current title.
            assertEquals(title(list), name.text.toString())
            name.setText(to)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The condition is true at once. The layout() inside it lays the list out again, so
            // the title read next comes from the rebound row.
            waitFor { layout(); true }
        }
        // An empty name must be refused with a toast and must leave both the row title and the
        // stored DISPLAY_NAME unchanged. The stored name carries the .mp4 extension that the title
        // leaves out.
        rename("")
        assertEquals("Title cannot be empty!", ShadowToast.getTextOfLatestToast())
        assertEquals("clip", title(list))
        assertEquals(listOf("clip.mp4"), stored().map { it.name })

        rename("holiday")
        assertEquals("holiday", title(list))
        assertEquals(listOf("holiday.mp4"), stored().map { it.name })
    }

    @Test
    fun deleteAfterConfirmingRemovesRowAndStoredVideo() {
        val list = folderWithClip()
        menu(list, R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirmed delete the page falls back to its empty state, and that is what ends
        // the wait.
        waitFor { activity.findViewById<View>(R.id.img_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        assertEquals(emptyList<Stored>(), stored())
    }

    @Test
    fun shareStartsChooserWithVideoStream() {
        val list = folderWithClip()
        // Share must start a chooser, not the share intent itself. The wrapped intent's
        // EXTRA_STREAM must be the stored video's content uri.
        menu(list, R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(stored().single().uri, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun failedDownloadToastsAndStoresNothing() {
        // This link must still fetch an HD row, which fetchAndDownload checks, while its download
        // fails. No row may be left in the media collection afterwards.
        fetchAndDownload("http://vimeo.com/missing/1")
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Stored>(), stored())
    }
}
