/*
 * Holds a Notify list and an integer in LiveData; both setters post, so background threads can
 * call them.
 */
package com.ixlaria.mutils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotifyViewModel : ViewModel() {
    val linkList=MutableLiveData<List<Notify>>()
    private var showAd = MutableLiveData<Int>()

    fun setShowAdData(click: Int) {
        this.showAd.postValue(click)
    }

    fun setData(list: List<Notify>) {
        this.linkList.postValue(list);
    }

}
