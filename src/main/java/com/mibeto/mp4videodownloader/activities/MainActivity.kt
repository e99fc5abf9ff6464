/*
 * Launch screen that holds three pages in a ViewPager2, each with a tab labelled from PAGE_TITLES,
 * and inherits the ad and download helpers. Below Android 10 it asks for storage write permission,
 * which the direct file path of Utils.saveVideo needs.
 */
package com.mibeto.mp4videodownloader.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlaria.mutils.DownloadYtActivity
import com.mibeto.mp4videodownloader.adapters.ViewPager2Adapter

import tuananh.hotvideo2019.R

/**
 * Launcher: the Home, Browsers and Folder pages in a ViewPager2 with a tab for each.
 */
class MainActivity : DownloadYtActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        // The adapter decides the pages; PAGE_TITLES needs an entry for each of them, or a tab
        // position indexes past the array.
        viewPager.adapter = ViewPager2Adapter(supportFragmentManager, lifecycle)
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position ->
            tab.text = PAGE_TITLES[position]
        }.attach()
        // From Android 10 on, saves go through MediaStore and need no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    companion object {
        /**
         * Index 1 is the Browsers page the tests open.
         */
        private val PAGE_TITLES = arrayOf("Home", "Browsers", "Folder")
    }
}
