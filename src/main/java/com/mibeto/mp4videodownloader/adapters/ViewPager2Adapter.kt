/*
 * Supplies the three pages of a ViewPager2: home, browsers, then folder. It builds a new fragment
 * for each position it is asked for. FragmentStateAdapter owns these fragments and saves their
 * state.
 */
package com.mibeto.mp4videodownloader.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mibeto.mp4videodownloader.fragments.BrowsersFragment
import com.mibeto.mp4videodownloader.fragments.FolderFragment
import com.mibeto.mp4videodownloader.fragments.HomeFragment

class ViewPager2Adapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> HomeFragment()
            // Any position above 1 falls to FolderFragment. getItemCount limits positions to 0
            // through 2.
            1 -> BrowsersFragment()
            else -> FolderFragment()
        }
    }

    override fun getItemCount(): Int {
        return 3
    }
}
