/*
 * Holds one video entry: its content Uri, id, title, duration and size text.
 */
package com.mibeto.mp4videodownloader.model

import android.net.Uri

data class MyVideo(
    val uri: Uri, val id: Long, var title: String,
    private val duration: Int,
    val size: String
)
