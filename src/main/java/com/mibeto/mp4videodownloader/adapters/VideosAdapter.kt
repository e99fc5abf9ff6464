/*
 * Shows a list of MyVideo items in a RecyclerView, binding each row's thumbnail, title and size,
 * and wiring its tap and its overflow menu. The whole list is replaced through updateData, and
 * every row reads from that list by position. Tapping a row opens the video, first showing a
 * full-screen ad through the hosting MainActivity when the user lacks premium and the ad manager
 * reports one available. The overflow menu offers share, rename and delete. Rename and delete ask
 * in a dialog, then change the list through the app's Utils and notify the adapter, and delete
 * also pushes the new list to the shared VideoDownloadModel.
 */
package com.mibeto.mp4videodownloader.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.brouken.player.PlayerActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.model.MyVideo
import com.mibeto.mp4videodownloader.model.VideoDownloadModel
import com.ixlaria.mutils.AdCloseListener
import com.ixlaria.mutils.AdsManager
import com.ixlaria.mutils.Utils

import me.saket.cascade.CascadePopupMenu

import tuananh.hotvideo2019.R

class VideosAdapter(
        private var context: MainActivity
) : RecyclerView.Adapter<VideosAdapter.HolderItem>() {
    /**
     * Holds the list passed to updateData by reference, not a copy.
     */
    private var listVideo = mutableListOf<MyVideo>()
    /**
     * Fetched from the activity's ViewModelProvider, so this is the same instance anything else
     * gets when it asks that activity for this class.
     */
    private val mViewModel: VideoDownloadModel = ViewModelProvider(context).get(
            VideoDownloadModel::class.java
    )


    fun updateData(list: MutableList<MyVideo>) {
        listVideo = list
        // Redraws every row, since no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderItem {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_item_video, parent, false)
        return HolderItem(view)
    }

    override fun onBindViewHolder(holder: HolderItem, position: Int) {
        val item = listVideo[position]
        val uri = listVideo[position].uri
        // Set again on every bind because holders are recycled between rows.
        holder.moreOptions.background = ContextCompat.getDrawable(context, R.drawable.bg_more_image)
        // The thumbnail is decoded from the video uri, cropped to fill the view and then rounded
        // by 15 px. RESOURCE caches only the transformed image on disk, not the source.
        Glide.with(context).load(uri).transform(CenterCrop(), RoundedCorners(15))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.thumb)
        holder.title.text = item.title
        holder.size.text = item.size

        holder.moreOptions.setOnClickListener {
            val popupMenu = CascadePopupMenu(it.context, it)
            popupMenu.inflate(R.menu.menu_video_item)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem?.itemId) {
                    R.id.action_delete -> deleteVideo(context, position, listVideo)
                    R.id.action_share -> ShareCompat.IntentBuilder(it.context).setStream(uri).setChooserTitle("jamie").setText(item.title).setType("video/mp4").startChooser()
                    R.id.action_rename -> renameVideo(context, position, item.title, listVideo)
                }
                // Returning true marks every menu click as handled, including ids the when does
                // not match.
                true
            }
            popupMenu.show()
        }

        // Premium users open the video directly. Other users see an interstitial first, but only
        // when one is ready.
        holder.itemView.setOnClickListener { v ->
            if (Utils.isPurchasedPremiumVersion(v.context)) {
                openVideo(v.context, uri)
            } else if (AdsManager.getInstance().isHaveFullAdsWatchVideo()) {
                // Both callbacks open the video, so playback goes ahead whether or not an ad
                // actually shows.
                context.showInterstitialAds(object : AdCloseListener {
                    override fun onAdClose() {
                        openVideo(v.context, uri)
                    }

                    override fun onNoAd() {
                        openVideo(v.context, uri)
                    }
                })
            } else {
                openVideo(v.context, uri)
            }
        }

    }

    /**
     * Tries the bundled PlayerActivity first. If starting it throws, it falls back to an
     * ACTION_VIEW intent so another installed app can handle the uri.
     */
    fun openVideo(context: Context, uri: Uri) {
        try {
            val intent =
                    Intent(context, PlayerActivity::class.java).apply {
                        setDataAndType(uri, "video/mp4")
                    }
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply { setDataAndType(uri, "video/mp4") }
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return listVideo.size
    }

    // Returns the list as it is when the dialog opens; the dialog updates it later.
    private fun renameVideo(
            context: Context,
            position: Int,
            currentTitle: String,
            listVideo: MutableList<MyVideo>
    ): MutableList<MyVideo> {
        var newList = listVideo
        val builder =
                AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        val v: View
        val title: EditText
        val layoutInflater = (context as Activity).layoutInflater
        v = layoutInflater.inflate(R.layout.layout_rename_dialog, null)
        title = v.findViewById(R.id.et_name)
        title.setText(currentTitle)
        builder.setView(v)
                .setTitle("RENAME")
                .setNegativeButton("CANCEL", null)
                .setPositiveButton(
                        "OK"
                ) { dialogInterface, _ ->
                    val value = title.text.toString()
                    // Empty input shows only a toast, and the list is left unchanged.
                    if (value.isNotEmpty()) {
                        newList = com.mibeto.mp4videodownloader.Utils.changeName(context, position, value, listVideo)
                        // Only this row is redrawn, showing whatever changeName left at this
                        // position in listVideo.
                        notifyItemChanged(position)
                    } else Toast.makeText(context, "Title cannot be empty!", Toast.LENGTH_SHORT)
                            .show()
                }
        builder.show()
        return newList
    }

    // Returns the list as it is when the dialog opens; the dialog updates it later.
    private fun deleteVideo(context: Context, position: Int, listVideo: MutableList<MyVideo>):MutableList<MyVideo> {
        var newList = listVideo
        val builder =
                AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder
                .setTitle("DELETE CONFIRM")
                .setMessage("Are you sure to delete it?")
                .setPositiveButton(
                        "OK"
                ) { dialogInterface, i ->
                    newList = com.mibeto.mp4videodownloader.Utils.removeVideo(context, position, listVideo)
                    // Animates the row out, then rebinds every row from position to the end. This
                    // lets their click handlers capture their shifted positions.
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, itemCount)
                    // Publishes the resulting list so observers of the shared model can refresh.
                    mViewModel.setVideosLiveData(newList)
                }
                .setNegativeButton("CANCEL", null)
        builder.show()
        return newList
    }


    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class HolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.image_thumb)
        val moreOptions: ImageView = itemView.findViewById(R.id.image_more)
        val size: TextView = itemView.findViewById(R.id.tv_capacity)
        private val videoType: TextView = itemView.findViewById(R.id.tv_typeVideo)
        val title: TextView = itemView.findViewById(R.id.title_video)
    }
}
