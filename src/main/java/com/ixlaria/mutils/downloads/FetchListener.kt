/*
 * Outcome of VideoFetch.getVideo, always called on its worker thread.
 */
package com.ixlaria.mutils.downloads

interface FetchListener {
    fun onFetchedSuccess(streamInfo: StreamOtherInfo)
    fun onFetchedFail(error: String?)
    fun requireLogin()
}
