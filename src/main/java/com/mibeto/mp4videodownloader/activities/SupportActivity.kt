/*
 * Shows the support notices as a plain list. onCreate parses assets/support.json into Notify items
 * and hands them to NotifyViewModel, and its observer fills the ListView. Tapping a row opens its
 * link with whatever app handles ACTION_VIEW.
 */
package com.mibeto.mp4videodownloader.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.ixlaria.mutils.Notify
import com.ixlaria.mutils.NotifyViewModel

import org.json.JSONArray

/**
 * Lists the notices shipped in assets/support.json; a tap opens the notice's link.
 */
class SupportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Support"
        val listView = ListView(this)
        setContentView(listView)
        val viewModel = ViewModelProvider(this).get(NotifyViewModel::class.java)
        // The observer is registered before setData, so it also receives the first list; each new
        // list replaces both the adapter and the click handler, so a position always indexes the
        // list its rows came from.
        viewModel.linkList.observe(this) { list ->
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { it.title })
            listView.setOnItemClickListener { _, _, position, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(list[position].link)))
            }
        }
        // Every entry needs string fields "title" and "link"; a missing one throws JSONException
        // and ends onCreate.
        val json = JSONArray(assets.open("support.json").bufferedReader().use { it.readText() })
        viewModel.setData((0 until json.length()).map {
            Notify(json.getJSONObject(it).getString("title"), json.getJSONObject(it).getString("link"))
        })
    }
}
