/*
 * Keeps the video list as LiveData. getVideoList loads it with Utils.getVideos on the IO
 * dispatcher and posts it, and observers receive it on the main thread.
 */
package com.mibeto.mp4videodownloader.model

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mibeto.mp4videodownloader.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoDownloadModel : ViewModel() {
    private val videoLiveData =
        MutableLiveData<List<MyVideo>>()

    private var badge = MutableLiveData<String>()

    fun getVideoList(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val videoList = Utils.getVideos(context)
            // postValue is needed off the main thread. If several posts land before delivery,
            // observers see only the latest list.
            videoLiveData.postValue(videoList)
        }
    }

    fun setVideosLiveData(list: List<MyVideo>) {
        videoLiveData.postValue(list)
    }

    fun getVideosLiveData(): MutableLiveData<List<MyVideo>> {
        return videoLiveData
    }
}
