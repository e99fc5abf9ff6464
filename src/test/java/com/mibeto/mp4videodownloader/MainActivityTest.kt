/*
 * Checks that MainActivity's ViewPager2 holds three pages, Home, Browsers and Folder in that
 * order, and that each one can be shown and resumed.
 */
package com.mibeto.mp4videodownloader

import android.os.Looper

import androidx.viewpager2.widget.ViewPager2

import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.fragments.BrowsersFragment
import com.mibeto.mp4videodownloader.fragments.FolderFragment
import com.mibeto.mp4videodownloader.fragments.HomeFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import tuananh.hotvideo2019.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithThreePagesThatCanEachBeShown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        for ((page, type) in listOf(HomeFragment::class.java, BrowsersFragment::class.java, FolderFragment::class.java).withIndex()) {
            pager.setCurrentItem(page, false)
            // Idling the main looper lets ViewPager2 create and resume the page's fragment before
            // the check.
            shadowOf(Looper.getMainLooper()).idle()
            // Any resumed instance of the page's class passes, since the adapter may still hold
            // earlier pages.
            assertTrue(activity.supportFragmentManager.fragments.any { type.isInstance(it) && it.isResumed })
        }
    }
}
