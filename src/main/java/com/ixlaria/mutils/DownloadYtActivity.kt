/*
 * Adds download entry points for result rows and TikTok links on top of the ad base activity.
 */
package com.ixlaria.mutils

import com.ixlaria.mutils.downloads.DownloadType
import com.ixlaria.mutils.downloads.FetchListener
import com.ixlaria.mutils.downloads.StreamOtherInfo
import com.ixlaria.mutils.downloads.VideoFetch

/**
 * Downloads of result rows: row i saves urls_stream[i] under the info's title.
 */
open class DownloadYtActivity : AdOverlayActivity() {
    fun downloadYoutube(info: StreamOtherInfo, i: Int) {
        downloadOtherSite(info, i)
    }

    fun downloadOtherSite(info: StreamOtherInfo, i: Int) {
        // A null urls_stream gives a null url, which downloadVideo reports as a failure; an index
        // past the list throws here, on the caller's thread.
        Utils.downloadVideo(this, info.urls_stream?.get(i)?.url, info.title_file)
    }

    /**
     * A new fetch is made on each call, and the listener is called on its worker thread.
     */
    fun downloadTiktok(url: String, listener: FetchListener) {
        VideoFetch(DownloadType.TIKTOK).getVideo(url, listener)
    }
}
