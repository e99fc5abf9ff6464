/*
 * Shows the results of a video lookup as a RecyclerView list, one row per downloadable choice,
 * each with a title, a quality label and a rounded thumbnail. The caller passes in the lookup
 * result and the hosting activity through setData. The adapter counts its rows from that result.
 * Each row's download button calls back into the activity with the row position, which selects the
 * stream or quality to fetch.
 */
package com.mibeto.mp4videodownloader.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mibeto.mp4videodownloader.databinding.ItemVideoResultBinding
import com.ixlaria.mutils.DownloadYtActivity
import com.ixlaria.mutils.downloads.DownloadType
import com.ixlaria.mutils.downloads.StreamOtherInfo
import com.ixlaria.mutils.downloads.VideoDetail
import tuananh.hotvideo2019.R

class ResultVideoAdapter : RecyclerView.Adapter<ResultVideoAdapter.VideoViewHolder>() {

    /**
     * While this is null the list is empty, because getItemCount returns 0.
     */
    private var streamOtherInfo: StreamOtherInfo? = null
    private var activity: DownloadYtActivity? = null

    fun setData(streamOtherInfo: StreamOtherInfo?, activity: DownloadYtActivity) {
        this.activity = activity
        this.streamOtherInfo = streamOtherInfo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = ItemVideoResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // The row's stream entry is looked up only when a stream list exists; otherwise the holder
        // gets null and works from the shared info alone.
        val data = if (streamOtherInfo != null && (streamOtherInfo?.urls_stream) != null)
            streamOtherInfo?.urls_stream?.get(position)
        else null
        holder.bind(data, streamOtherInfo, position, activity)
    }

    override fun getItemCount(): Int {
        if (streamOtherInfo == null)
            return 0
        // YouTube results always offer two choices: HD and SD
        return if (streamOtherInfo?.url_type == DownloadType.YOUTUBE)
            2
        else streamOtherInfo?.urls_stream!!.size
    }

    class VideoViewHolder(private val itemBinding: ItemVideoResultBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(data: VideoDetail?, info: StreamOtherInfo?, i: Int, activity: DownloadYtActivity?) {

            val title = info?.title_file
            var urlThumb: String?
            Log.d("adstest", "thum: ${data?.url_thumb}")
            Log.d("adstest", "title: ${title}")
            itemBinding.titleVideo.text = title
            // Both YouTube rows share the result's thumbnail, and the position doubles as the
            // quality choice: 0 for HD and 1 for SD.
            if (info?.url_type == DownloadType.YOUTUBE) {
                itemBinding.tvDownload.setOnClickListener {
                    activity?.downloadYoutube(info, i)
                }
                urlThumb = info.url_thumb
                if (i == 1)
                    itemBinding.quality.text = "SD video & audio"
                if (i == 0)
                    itemBinding.quality.text = "HD video & audio"

            } else {
                itemBinding.tvDownload.setOnClickListener {
                    // Clicks do nothing until both the result and the activity are present.
                    if (info != null && activity != null)
                        activity.downloadOtherSite(info, i)
                }
                urlThumb = data?.url_thumb
                itemBinding.quality.text = data?.quality?.name

            }
            // Double quotes are stripped from the URL before loading. The image is center-cropped
            // and then given 30 px rounded corners, with the launcher icon shown until it loads.
            Glide.with(itemBinding.thumb.context)
                .load((urlThumb.let { it?.replace("\"", "") }))
                .transform(CenterCrop(), RoundedCorners(30))
                .placeholder(R.mipmap.ic_launcher)
                .into(itemBinding.thumb)
        }

    }
}
